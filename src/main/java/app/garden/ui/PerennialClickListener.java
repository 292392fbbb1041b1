/*
 * Opens a screen for one perennial when a view is clicked. It replaces the activity's
 * fragmentContainer and adds the change to the back stack, so Back returns to the previous screen.
 * Which screen opens depends on the constructor used.
 */
package app.garden.ui;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvarel.hortuslogbook.Perennial;
import com.zenvarel.hortuslogbook.R;

public final class PerennialClickListener implements View.OnClickListener {
    public final int mode;
    public final GardenPlanFragment fragment;
    public final Perennial perennial;
    /**
     * Fragment-first argument order sets mode 0, which opens the perennial's activity list.
     */
    public PerennialClickListener(GardenPlanFragment fragment, Perennial perennial) {
        this.mode = 0;
        this.fragment = fragment;
        this.perennial = perennial;
    }
    /**
     * Perennial-first argument order sets mode 1, which opens a PlotDetailFragment for it.
     */
    public PerennialClickListener(Perennial perennial, GardenPlanFragment fragment) {
        this.mode = 1;
        this.perennial = perennial;
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                final Perennial plant = this.perennial;
                final int recordId = plant.getId();
                final GardenPlanFragment instance = this.fragment;
                instance.getClass();

                ActivityListFragment.Companion.getClass();
                // The list is built from the perennial's id and name only, not from the whole
                // object.
                final ActivityListFragment newInstance = PerennialActivityListFactory.INSTANCE.newInstance(recordId, plant.getName());
                // requireActivity throws IllegalStateException when the fragment is not attached
                // to an activity.
                final FragmentManager home = instance.requireActivity().getSupportFragmentManager();
                home.getClass();
                final FragmentTransaction replace = home.beginTransaction();
                replace.replace(R.id.fragmentContainer, newInstance);
                replace.addToBackStack(null);
                // commit schedules the transaction to run later on the main thread rather than
                // applying it at once.
                replace.commit();
                return;
            }

            default: {
                PlotDetailFragment.Companion.getClass();
                // Unlike mode 0, the whole Perennial is handed to the factory.
                final PlotDetailFragment newInstance2 = PerennialFragmentFactory.INSTANCE.newInstance(this.perennial);
                final FragmentManager home2 = this.fragment.requireActivity().getSupportFragmentManager();
                home2.getClass();
                final FragmentTransaction replace = home2.beginTransaction();
                replace.replace(R.id.fragmentContainer, newInstance2);
                replace.addToBackStack(null);
                replace.commit();
            }
        }
    }
}
