/*
 * Holds fixed references to the fourteen views of a placement form, so callers reach each one as a
 * field instead of looking it up. Every field is final and is set once by the constructor. The
 * constructor stores its arguments as given and does no lookup or check of its own. The scroll
 * view passed first is also the root that the ViewBinding contract returns, so it is the view
 * whoever shows the form attaches.
 */
package planting;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Views of dialog_plant_placement, looked up by PlantPlacementDialog's constructor.
 */
public final class PlacementFormBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final TextInputEditText heightInput;

  @NonNull
  public final TextInputEditText widthInput;

  @NonNull
  public final TextInputLayout heightLayout;

  @NonNull
  public final TextInputLayout widthLayout;

  @NonNull
  public final LinearLayout optionsRow;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView selectionText;

  @NonNull
  public final AutoCompleteTextView typeDropdown;

  @NonNull
  public final AutoCompleteTextView substrateDropdown;

  public PlacementFormBinding(@NonNull NestedScrollView scrollView, @NonNull Button applyButton,
      @NonNull TextInputEditText heightInput, @NonNull TextInputEditText widthInput,
      @NonNull TextInputLayout heightLayout, @NonNull TextInputLayout widthLayout,
      @NonNull LinearLayout optionsRow, @NonNull Button resetButton, @NonNull Button cancelButton,
      @NonNull Button confirmButton, @NonNull TextView hintText, @NonNull TextView selectionText,
      @NonNull AutoCompleteTextView typeDropdown, @NonNull AutoCompleteTextView substrateDropdown) {
    this.scrollView = scrollView;
    this.applyButton = applyButton;
    this.heightInput = heightInput;
    this.widthInput = widthInput;
    this.heightLayout = heightLayout;
    this.widthLayout = widthLayout;
    this.optionsRow = optionsRow;
    this.resetButton = resetButton;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.hintText = hintText;
    this.selectionText = selectionText;
    this.typeDropdown = typeDropdown;
    this.substrateDropdown = substrateDropdown;
  }

  /**
   * Returns the same scroll view instance on every call, not a copy, so it is the one view to add
   * to a window or dialog.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return scrollView;
  }
}
