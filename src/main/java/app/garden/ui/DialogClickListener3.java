/*
 * Runs one of three dialog actions, chosen by the id given to the constructor, and casts the three
 * stored objects to whatever that action needs. Id 0 reads a name from a text field and launches
 * an update for the plan. Id 1 launches a settings change only when a checkbox is ticked. Any
 * other id passes the current contents of two references to a callback.
 */
package app.garden.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;
import androidx.lifecycle.LifecycleOwnerKt;
import com.google.android.material.textfield.TextInputEditText;
import com.zenvarel.hortuslogbook.GardenPlan;
import com.zenvarel.hortuslogbook.R;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/* Shared dialog click handler; $r8$classId selects which action runs. */
public final class DialogClickListener3 implements DialogInterface.OnClickListener {
    public final int $r8$classId;
    public final Object f$0;
    public final Object f$1;
    public final Object f$2;

    /**
     * For ids 0 and 1 the first object is the input widget, the second the fragment and the third
     * the plan or settings.
     */
    public DialogClickListener3(Object obj, Object obj2, Object obj3, int i) {
        this.$r8$classId = i;
        this.f$0 = obj;
        this.f$1 = obj2;
        this.f$2 = obj3;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.$r8$classId) {
            case 0:
                GardenPlanFragment this$0 = (GardenPlanFragment) this.f$1;
                GardenPlan plan = (GardenPlan) this.f$2;
                TextInputEditText input = (TextInputEditText) this.f$0;
                String inputString = String.valueOf(input.getText());
                // An empty field such as "" becomes null here, so the next check swaps in a
                // placeholder built from the plan's current name instead of an empty string.
                if (inputString.length() <= 0) {
                    inputString = null;
                }
                if (inputString == null) {
                    inputString = this$0.getString(R.string.new_plan_name_placeholder, plan.getName());
                }
                // The job runs in the fragment's lifecycle scope, so it is cancelled if that
                // lifecycle is destroyed before the update finishes.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this$0), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateCountLambda(this$0, plan, inputString));
                break;
            case 1:
                GardenPlanFragment fragment = (GardenPlanFragment) this.f$1;
                SettingsRepository settings = (SettingsRepository) this.f$2;
                CheckBox checkbox = (CheckBox) this.f$0;
                // An unticked box does nothing.
                if (checkbox.isChecked()) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HideGardenPlanHelpLambda(settings));
                    break;
                }
                break;
            case 2:
                ((PeriodUpdateCallback) this.f$0).invoke(((Ref.ObjectRef) this.f$1).element, ((Ref.ObjectRef) this.f$2).element);
                break;
            default:
                ((PeriodUpdateCallback) this.f$0).invoke(((Ref.ObjectRef) this.f$1).element, ((Ref.ObjectRef) this.f$2).element);
                break;
        }
    }
}
