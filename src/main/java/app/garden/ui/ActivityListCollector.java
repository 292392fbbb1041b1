/*
 * Forwards each list emitted by a flow to ActivityListFragment.showActivities, logging its size
 * first. Mode only changes the log text: 0 says seed and any other value says perennial. emit
 * casts the value to List, so a non-list emission throws ClassCastException, and it finishes at
 * once by returning Unit.
 */
package app.garden.ui;

import android.util.Log;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ActivityListCollector implements kotlinx.coroutines.flow.FlowCollector {
    public final int mode;
    public final ActivityListFragment fragment;
    public ActivityListCollector(final ActivityListFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // Both branches show the same list; e.g. a 3-item list under mode 2 logs "Received 3
        // activities for perennial".
        switch (mode) {
            case 0: {
                List activities = (List)obj;
                Log.d("PlantHistoryFragment", "Received " + activities.size() + " activities for seed" );
                this.fragment.showActivities(activities);
                break;
            }

            default: {
                List activities = (List)obj;
                Log.d("PlantHistoryFragment", "Received " + activities.size() + " activities for perennial" );

                this.fragment.showActivities(activities);
                break;
            }
        }

        return Unit.INSTANCE;
    }
}
