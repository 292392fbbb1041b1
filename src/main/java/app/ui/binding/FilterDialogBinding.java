/*
 * Holds typed references to the views of a filter dialog: a NestedScrollView root, five
 * MaterialButtons, two plain Buttons, a sort dropdown with its layout, four ChipGroups, three text
 * inputs, a minimum-amount layout and a switch. The constructor stores each argument in its final
 * field, and getRoot returns the scroll view. The class reads no filter state itself.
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
 * Shares most field names with FilterSheetBinding, but the period buttons differ. This binding has
 * quarterButton and allTimeButton, the sheet has periodButton and dayButton, and only the sheet
 * has rangeField.
 */
public final class FilterDialogBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialButton weekButton;

  @NonNull
  public final MaterialButton monthButton;

  @NonNull
  public final MaterialButton quarterButton;

  @NonNull
  public final MaterialButton yearButton;

  @NonNull
  public final MaterialButton allTimeButton;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final AutoCompleteTextView sortField;

  @NonNull
  public final TextInputLayout sortLayout;

  @NonNull
  public final ChipGroup typeChips;

  @NonNull
  public final ChipGroup categoryChips;

  @NonNull
  public final TextInputEditText minAmountInput;

  /**
   * Only the minimum amount has a TextInputLayout field; maxAmountInput is held without one.
   */
  @NonNull
  public final TextInputLayout minAmountLayout;

  @NonNull
  public final TextInputEditText maxAmountInput;

  @NonNull
  public final ChipGroup accountChips;

  @NonNull
  public final Button clearButton;

  @NonNull
  public final ChipGroup statusChips;

  @NonNull
  public final SwitchMaterial includeSwitch;

  @NonNull
  public final TextInputEditText searchInput;

  /**
   * minAmountInput, maxAmountInput and searchInput share one type, as do the four ChipGroups and
   * the five MaterialButtons. Reordering arguments within any of these groups still compiles and
   * binds fields to the wrong views.
   */
  public FilterDialogBinding(@NonNull NestedScrollView scrollView,
      @NonNull MaterialButton weekButton, @NonNull MaterialButton monthButton,
      @NonNull MaterialButton quarterButton, @NonNull MaterialButton yearButton,
      @NonNull MaterialButton allTimeButton, @NonNull Button applyButton,
      @NonNull AutoCompleteTextView sortField, @NonNull TextInputLayout sortLayout,
      @NonNull ChipGroup typeChips, @NonNull ChipGroup categoryChips,
      @NonNull TextInputEditText minAmountInput, @NonNull TextInputLayout minAmountLayout,
      @NonNull TextInputEditText maxAmountInput, @NonNull ChipGroup accountChips,
      @NonNull Button clearButton, @NonNull ChipGroup statusChips,
      @NonNull SwitchMaterial includeSwitch, @NonNull TextInputEditText searchInput) {
    this.scrollView = scrollView;
    this.weekButton = weekButton;
    this.monthButton = monthButton;
    this.quarterButton = quarterButton;
    this.yearButton = yearButton;
    this.allTimeButton = allTimeButton;
    this.applyButton = applyButton;
    this.sortField = sortField;
    this.sortLayout = sortLayout;
    this.typeChips = typeChips;
    this.categoryChips = categoryChips;
    this.minAmountInput = minAmountInput;
    this.minAmountLayout = minAmountLayout;
    this.maxAmountInput = maxAmountInput;
    this.accountChips = accountChips;
    this.clearButton = clearButton;
    this.statusChips = statusChips;
    this.includeSwitch = includeSwitch;
    this.searchInput = searchInput;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Only the first constructor argument is ever returned; no button or input serves as root.
    return scrollView;
  }
}
