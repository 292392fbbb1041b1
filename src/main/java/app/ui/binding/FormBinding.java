/*
 * Holds the views of an entry form under a NestedScrollView root. For category, account and
 * currency there is a dropdown with its TextInputLayout. There are also text inputs for amount,
 * note and tag, five LinearLayout containers, five Buttons and three TextViews. The constructor
 * copies each argument to its final field, and getRoot returns the scroll view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Category and account each come as a dropdown, its TextInputLayout and a LinearLayout container.
 * Currency has the dropdown and layout but no container.
 */
public final class FormBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView scrollView;

  /**
   * submitButton and saveButton are separate Button fields, and nothing in this class links them.
   */
  @NonNull
  public final Button submitButton;

  @NonNull
  public final AutoCompleteTextView categoryField;

  @NonNull
  public final TextInputLayout categoryLayout;

  @NonNull
  public final LinearLayout categoryContainer;

  @NonNull
  public final TextInputEditText amountInput;

  @NonNull
  public final AutoCompleteTextView accountField;

  @NonNull
  public final TextInputLayout accountLayout;

  @NonNull
  public final LinearLayout accountContainer;

  @NonNull
  public final TextInputEditText noteInput;

  /**
   * dateContainer has no input field beside it, unlike tagContainer, which has tagInput.
   */
  @NonNull
  public final LinearLayout dateContainer;

  @NonNull
  public final LinearLayout tagContainer;

  @NonNull
  public final TextInputEditText tagInput;

  @NonNull
  public final LinearLayout repeatContainer;

  /**
   * cancelButton, saveButton, deleteButton and resetButton follow submitButton as adjacent Button
   * parameters. Any two of them can be swapped in a call without a compile error.
   */
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final AutoCompleteTextView currencyField;

  @NonNull
  public final TextInputLayout currencyLayout;

  /**
   * Parameters follow the field order. The category, account and currency pairs each share the
   * types AutoCompleteTextView and TextInputLayout, so passing one pair in another's place still
   * compiles. No null check runs here.
   */
  public FormBinding(@NonNull NestedScrollView scrollView, @NonNull Button submitButton,
      @NonNull AutoCompleteTextView categoryField, @NonNull TextInputLayout categoryLayout,
      @NonNull LinearLayout categoryContainer, @NonNull TextInputEditText amountInput,
      @NonNull AutoCompleteTextView accountField, @NonNull TextInputLayout accountLayout,
      @NonNull LinearLayout accountContainer, @NonNull TextInputEditText noteInput,
      @NonNull LinearLayout dateContainer, @NonNull LinearLayout tagContainer,
      @NonNull TextInputEditText tagInput, @NonNull LinearLayout repeatContainer,
      @NonNull Button cancelButton, @NonNull Button saveButton, @NonNull Button deleteButton,
      @NonNull Button resetButton, @NonNull TextView titleText, @NonNull TextView dateText,
      @NonNull TextView summaryText, @NonNull AutoCompleteTextView currencyField,
      @NonNull TextInputLayout currencyLayout) {
    this.scrollView = scrollView;
    this.submitButton = submitButton;
    this.categoryField = categoryField;
    this.categoryLayout = categoryLayout;
    this.categoryContainer = categoryContainer;
    this.amountInput = amountInput;
    this.accountField = accountField;
    this.accountLayout = accountLayout;
    this.accountContainer = accountContainer;
    this.noteInput = noteInput;
    this.dateContainer = dateContainer;
    this.tagContainer = tagContainer;
    this.tagInput = tagInput;
    this.repeatContainer = repeatContainer;
    this.cancelButton = cancelButton;
    this.saveButton = saveButton;
    this.deleteButton = deleteButton;
    this.resetButton = resetButton;
    this.titleText = titleText;
    this.dateText = dateText;
    this.summaryText = summaryText;
    this.currencyField = currencyField;
    this.currencyLayout = currencyLayout;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return scrollView;
  }
}
