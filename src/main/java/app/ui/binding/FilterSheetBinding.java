/*
 * Keeps references to the views of a filter sheet so they can be reached as fields. These are a
 * NestedScrollView root, five MaterialButtons, apply and clear Buttons, sort and range dropdowns,
 * a range layout, four ChipGroups, amount and search inputs, and a switch. The constructor only
 * copies arguments into final fields, and getRoot returns the scroll view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;

/**
 * sortField has no TextInputLayout field here, while rangeField has rangeLayout.
 * FilterDialogBinding keeps sortLayout instead.
 */
public final class FilterSheetBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * periodButton is a MaterialButton like monthButton, weekButton, dayButton and yearButton. The
   * constructor takes the five in that order, and any two can be swapped in a call without a
   * compile error.
   */
  @NonNull
  public final MaterialButton periodButton;

  @NonNull
  public final MaterialButton monthButton;

  @NonNull
  public final MaterialButton weekButton;

  @NonNull
  public final MaterialButton dayButton;

  @NonNull
  public final MaterialButton yearButton;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final ChipGroup typeChips;

  @NonNull
  public final ChipGroup categoryChips;

  @NonNull
  public final AutoCompleteTextView sortField;

  @NonNull
  public final ChipGroup accountChips;

  @NonNull
  public final TextInputEditText minAmountInput;

  @NonNull
  public final TextInputLayout minAmountLayout;

  @NonNull
  public final TextInputEditText maxAmountInput;

  @NonNull
  public final ChipGroup statusChips;

  @NonNull
  public final Button clearButton;

  @NonNull
  public final SwitchMaterial includeSwitch;

  /**
   * rangeField and sortField are both AutoCompleteTextViews. Exchanging them in the constructor
   * call compiles and binds each field to the other dropdown.
   */
  @NonNull
  public final AutoCompleteTextView rangeField;

  @NonNull
  public final TextInputLayout rangeLayout;

  @NonNull
  public final TextInputEditText searchInput;

  /**
   * Argument order differs from FilterDialogBinding even for shared names; here typeChips and
   * categoryChips come before sortField.
   */
  public FilterSheetBinding(@NonNull NestedScrollView scrollView,
      @NonNull MaterialButton periodButton, @NonNull MaterialButton monthButton,
      @NonNull MaterialButton weekButton, @NonNull MaterialButton dayButton,
      @NonNull MaterialButton yearButton, @NonNull Button applyButton,
      @NonNull ChipGroup typeChips, @NonNull ChipGroup categoryChips,
      @NonNull AutoCompleteTextView sortField, @NonNull ChipGroup accountChips,
      @NonNull TextInputEditText minAmountInput, @NonNull TextInputLayout minAmountLayout,
      @NonNull TextInputEditText maxAmountInput, @NonNull ChipGroup statusChips,
      @NonNull Button clearButton, @NonNull SwitchMaterial includeSwitch,
      @NonNull AutoCompleteTextView rangeField, @NonNull TextInputLayout rangeLayout,
      @NonNull TextInputEditText searchInput) {
    // Each field is assigned once from the parameter of the same name. Because the fields are
    // final, none can be replaced later.
    this.scrollView = scrollView;
    this.periodButton = periodButton;
    this.monthButton = monthButton;
    this.weekButton = weekButton;
    this.dayButton = dayButton;
    this.yearButton = yearButton;
    this.applyButton = applyButton;
    this.typeChips = typeChips;
    this.categoryChips = categoryChips;
    this.sortField = sortField;
    this.accountChips = accountChips;
    this.minAmountInput = minAmountInput;
    this.minAmountLayout = minAmountLayout;
    this.maxAmountInput = maxAmountInput;
    this.statusChips = statusChips;
    this.clearButton = clearButton;
    this.includeSwitch = includeSwitch;
    this.rangeField = rangeField;
    this.rangeLayout = rangeLayout;
    this.searchInput = searchInput;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return scrollView;
  }
}
