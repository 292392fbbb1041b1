/*
 * Reads a plan's name and three sizes from dialog inputs and falls back to the plan's current
 * values for empty or unparsable fields. It then launches PlanDialogSaveLambda in the fragment's
 * lifecycle scope with the resolved values and the toggle widget itself.
 */
package app.garden.ui;

import android.content.DialogInterface;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.zenvarel.hortuslogbook.GardenPlan;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class GardenPlanSaveListener implements DialogInterface.OnClickListener {
    public final TextInputEditText nameInput;
    public final GardenPlan plan;
    public final TextInputEditText widthInput;
    public final TextInputEditText lengthInput;
    public final TextInputEditText depthInput;
    public final GardenPlanFragment fragment;
    public final SwitchMaterial toggle;
    public GardenPlanSaveListener(final TextInputEditText nameInput,
                                  final GardenPlan plan,
                                  final TextInputEditText widthInput,
                                  final TextInputEditText lengthInput,
                                  final TextInputEditText depthInput,
                                  final GardenPlanFragment fragment,
                                  final SwitchMaterial toggle) {
        this.nameInput = nameInput;
        this.plan = plan;
        this.widthInput = widthInput;
        this.lengthInput = lengthInput;
        this.depthInput = depthInput;
        this.fragment = fragment;
        this.toggle = toggle;
    }

    @Override public final void onClick(final DialogInterface dialogInterface, final int n) {
        final GardenPlan plan = this.plan;
        final GardenPlanFragment instance = this.fragment;

        String name = String.valueOf(nameInput.getText());
        // An empty name becomes null here so the next check replaces it with the plan's existing
        // name; whitespace-only text is not empty and is kept as typed.
        if (name.length() <= 0) {
            name = null;
        }

        if (name == null) {
            name = plan.getName();
        }

        final String value = String.valueOf(this.widthInput.getText());

        // A null from toIntOrNull keeps the current value, e.g. an empty width with widthCm 120 saves
        // 120.
        final Integer width = StringsKt.toIntOrNull(value);
        // toIntOrNull also returns null for text like "12a", " 12" or a number beyond int range,
        // so those keep the plan's value too, while "-5" parses and is saved as -5.
        int intValue = width != null ? width : plan.getWidthCm();

        // Length fills heightCm and depth fills gridSizeCm, each with the same fallback rule as
        // width, so any mix of filled and empty fields still yields three ints.
        final Integer length = StringsKt.toIntOrNull(String.valueOf(this.lengthInput.getText()));
        int intValue2 = length != null ? length : plan.getHeightCm();
        final Integer depth = StringsKt.toIntOrNull(String.valueOf(this.depthInput.getText()));
        int intValue3 = depth != null ? depth : plan.getGridSizeCm();
        // All values are resolved first, so PlanDialogSaveLambda receives plain ints and the name.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(instance), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PlanDialogSaveLambda(instance, plan, name, intValue, intValue2, intValue3, this.toggle));
    }
}
