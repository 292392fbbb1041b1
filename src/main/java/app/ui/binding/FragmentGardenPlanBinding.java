/*
 * Builds typed references to the garden plan screen: a plan Spinner, a row of MaterialButtons for
 * listing, summary, preferences, mode switching and adding plots, paths and plants, a mode label,
 * a chip for the selected plot, the custom plan view and a floating add button. inflate inflates
 * fragment_garden_plan and hands the tree to bind. bind checks every id in declaration order
 * before constructing anything. If one is absent, no binding is returned; instead a
 * NullPointerException names that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenvarel.hortuslogbook.GardenPlanView;
import com.zenvarel.hortuslogbook.R;

/**
 * Binding of fragment_garden_plan: the plan chooser, the tool buttons and the plan view.
 */
public final class FragmentGardenPlanBinding implements ViewBinding {
  /**
   * Unlike the calendar binding, the root here is a public field as well as the value of getRoot.
   * Both give the same LinearLayout.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Spinner planSpinner;

  @NonNull
  public final MaterialButton btnPlanList;

  @NonNull
  public final MaterialButton btnSummary;

  @NonNull
  public final MaterialButton btnPreferences;

  @NonNull
  public final TextView modeText;

  @NonNull
  public final MaterialButton btnToggleMode;

  @NonNull
  public final MaterialButton btnAddPlot;

  @NonNull
  public final MaterialButton btnAddPath;

  @NonNull
  public final MaterialButton btnPlacePlant;

  @NonNull
  public final MaterialButton btnEditPlot;

  @NonNull
  public final Chip selectedPlotChip;

  /**
   * GardenPlanView is a class of this app. The lookup for it casts to that exact class, so a
   * layout that puts a plain View at this id fails with ClassCastException.
   */
  @NonNull
  public final GardenPlanView gardenPlanView;

  @NonNull
  public final FloatingActionButton fabAddPlant;

  /**
   * The constructor is private and reached only from bind. Many arguments are MaterialButtons, so
   * the call in bind must list them in exactly this order, or buttons get swapped without a
   * compile error.
   */
  private FragmentGardenPlanBinding(@NonNull LinearLayout root, @NonNull Spinner planSpinner, @NonNull MaterialButton btnPlanList, @NonNull MaterialButton btnSummary, @NonNull MaterialButton btnPreferences, @NonNull TextView modeText, @NonNull MaterialButton btnToggleMode, @NonNull MaterialButton btnAddPlot, @NonNull MaterialButton btnAddPath, @NonNull MaterialButton btnPlacePlant, @NonNull MaterialButton btnEditPlot, @NonNull Chip selectedPlotChip, @NonNull GardenPlanView gardenPlanView, @NonNull FloatingActionButton fabAddPlant) {
    this.root = root;
    this.planSpinner = planSpinner;
    this.btnPlanList = btnPlanList;
    this.btnSummary = btnSummary;
    this.btnPreferences = btnPreferences;
    this.modeText = modeText;
    this.btnToggleMode = btnToggleMode;
    this.btnAddPlot = btnAddPlot;
    this.btnAddPath = btnAddPath;
    this.btnPlacePlant = btnPlacePlant;
    this.btnEditPlot = btnEditPlot;
    this.selectedPlotChip = selectedPlotChip;
    this.gardenPlanView = gardenPlanView;
    this.fabAddPlant = fabAddPlant;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentGardenPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated without attaching. This keeps parent's layout params while letting the
    // attach decision below stay explicit.
    View root = inflater.inflate(R.layout.fragment_garden_plan, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call fails. Callers that pass no parent
      // must pass false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGardenPlanBinding bind(@NonNull View rootView) {
    int id;
    // On any failed lookup the break leaves id pointing at that view. No partially built binding
    // ever escapes.
    missingId: {
      // The Spinner is found first. A missing spinner is reported before any button, because
      // lookups stop at the first failure.
      id = R.id.planSpinner;
      Spinner planSpinner = ViewBindings.findChildViewById(rootView, id);
      if (planSpinner == null) {
        break missingId;
      }
      id = R.id.btnPlanList;
      MaterialButton btnPlanList = ViewBindings.findChildViewById(rootView, id);
      if (btnPlanList == null) {
        break missingId;
      }
      id = R.id.btnSummary;
      MaterialButton btnSummary = ViewBindings.findChildViewById(rootView, id);
      if (btnSummary == null) {
        break missingId;
      }
      id = R.id.btnPreferences;
      MaterialButton btnPreferences = ViewBindings.findChildViewById(rootView, id);
      if (btnPreferences == null) {
        break missingId;
      }
      id = R.id.modeText;
      TextView modeText = ViewBindings.findChildViewById(rootView, id);
      if (modeText == null) {
        break missingId;
      }
      // Mode label and toggle button are looked up in turn. Each must exist separately, since bind
      // requires both.
      id = R.id.btnToggleMode;
      MaterialButton btnToggleMode = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleMode == null) {
        break missingId;
      }
      id = R.id.btnAddPlot;
      MaterialButton btnAddPlot = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPlot == null) {
        break missingId;
      }
      id = R.id.btnAddPath;
      MaterialButton btnAddPath = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPath == null) {
        break missingId;
      }
      id = R.id.btnPlacePlant;
      MaterialButton btnPlacePlant = ViewBindings.findChildViewById(rootView, id);
      if (btnPlacePlant == null) {
        break missingId;
      }
      id = R.id.btnEditPlot;
      MaterialButton btnEditPlot = ViewBindings.findChildViewById(rootView, id);
      if (btnEditPlot == null) {
        break missingId;
      }
      // The selected-plot chip must be a Material Chip. A different widget class at this id gives
      // a ClassCastException on this assignment.
      id = R.id.selectedPlotChip;
      Chip selectedPlotChip = ViewBindings.findChildViewById(rootView, id);
      if (selectedPlotChip == null) {
        break missingId;
      }
      id = R.id.gardenPlanView;
      GardenPlanView gardenPlanView = ViewBindings.findChildViewById(rootView, id);
      if (gardenPlanView == null) {
        break missingId;
      }
      // This is the last lookup. Reaching the return below means every field is non-null.
      id = R.id.fabAddPlant;
      FloatingActionButton fabAddPlant = ViewBindings.findChildViewById(rootView, id);
      if (fabAddPlant == null) {
        break missingId;
      }
      // The root must be a LinearLayout for this cast to succeed. Any other root class throws
      // ClassCastException even when every child was found.
      return new FragmentGardenPlanBinding((LinearLayout) rootView, planSpinner, btnPlanList, btnSummary, btnPreferences, modeText, btnToggleMode, btnAddPlot, btnAddPath, btnPlacePlant, btnEditPlot, selectedPlotChip, gardenPlanView, fabAddPlant);
    }
    // This line converts the numeric id that failed into its package:type/entry resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
