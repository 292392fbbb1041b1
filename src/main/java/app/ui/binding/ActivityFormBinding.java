/*
 * Holds typed references to the views of the activity form layout. inflate creates the layout and
 * passes it to bind, which looks up each required child by id in a fixed order and throws if one
 * is absent. The private constructor is reached only from bind, so every field is set and
 * non-null; the root is the NestedScrollView itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvarel.hortuslogbook.R;

/**
 * Views of dialog_activity_form: type, category, quantity, count, method, plot, plants, notes.
 */
public final class ActivityFormBinding implements ViewBinding {
  /**
   * The layout root; bind casts rootView to this type instead of looking it up.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final Button dateButton;

  @NonNull
  public final TextInputLayout typeLayout;

  @NonNull
  public final AutoCompleteTextView typeInput;

  /**
   * Containers and the inputs inside them are looked up independently; bind does not check how
   * they are nested.
   */
  @NonNull
  public final LinearLayout categoryContainer;

  @NonNull
  public final TextInputLayout categoryLayout;

  @NonNull
  public final AutoCompleteTextView categoryInput;

  @NonNull
  public final LinearLayout quantityContainer;

  @NonNull
  public final TextInputEditText quantityInput;

  @NonNull
  public final LinearLayout countContainer;

  @NonNull
  public final TextInputEditText countInput;

  @NonNull
  public final LinearLayout multiplicationContainer;

  @NonNull
  public final TextInputLayout multiplicationLayout;

  @NonNull
  public final AutoCompleteTextView multiplicationInput;

  @NonNull
  public final LinearLayout plotContainer;

  @NonNull
  public final Button plotButton;

  @NonNull
  public final Button seedsButton;

  @NonNull
  public final Button perennialsButton;

  @NonNull
  public final TextView selectedPlantsText;

  @NonNull
  public final TextInputEditText notesInput;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button saveButton;

  /**
   * Parameter order matches the argument order in bind; the constructor only assigns fields.
   */
  private ActivityFormBinding(@NonNull NestedScrollView scrollView,
      @NonNull Button dateButton,
      @NonNull TextInputLayout typeLayout,
      @NonNull AutoCompleteTextView typeInput,
      @NonNull LinearLayout categoryContainer,
      @NonNull TextInputLayout categoryLayout,
      @NonNull AutoCompleteTextView categoryInput,
      @NonNull LinearLayout quantityContainer,
      @NonNull TextInputEditText quantityInput,
      @NonNull LinearLayout countContainer,
      @NonNull TextInputEditText countInput,
      @NonNull LinearLayout multiplicationContainer,
      @NonNull TextInputLayout multiplicationLayout,
      @NonNull AutoCompleteTextView multiplicationInput,
      @NonNull LinearLayout plotContainer,
      @NonNull Button plotButton,
      @NonNull Button seedsButton,
      @NonNull Button perennialsButton,
      @NonNull TextView selectedPlantsText,
      @NonNull TextInputEditText notesInput,
      @NonNull Button cancelButton,
      @NonNull Button saveButton) {
    this.scrollView = scrollView;
    this.dateButton = dateButton;
    this.typeLayout = typeLayout;
    this.typeInput = typeInput;
    this.categoryContainer = categoryContainer;
    this.categoryLayout = categoryLayout;
    this.categoryInput = categoryInput;
    this.quantityContainer = quantityContainer;
    this.quantityInput = quantityInput;
    this.countContainer = countContainer;
    this.countInput = countInput;
    this.multiplicationContainer = multiplicationContainer;
    this.multiplicationLayout = multiplicationLayout;
    this.multiplicationInput = multiplicationInput;
    this.plotContainer = plotContainer;
    this.plotButton = plotButton;
    this.seedsButton = seedsButton;
    this.perennialsButton = perennialsButton;
    this.selectedPlantsText = selectedPlantsText;
    this.notesInput = notesInput;
    this.cancelButton = cancelButton;
    this.saveButton = saveButton;
  }

  /**
   * A Java override may declare this narrower return type, so callers get the NestedScrollView
   * without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return scrollView;
  }

  @NonNull
  public static ActivityFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, so bind receives the layout root itself; attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.dialog_activity_form, parent, false);
    // Requires a non-null parent when attachToParent is true; with a null parent, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFormBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block works like a goto: any failed lookup breaks out to the throw below, and
    // only a run through every lookup reaches the return.
    missingId: {
      // id is assigned before each lookup so that, after a break, it still names the view that was
      // missing.
      id = R.id.dateButton;
      // findChildViewById searches the children of rootView and their descendants and returns null
      // when none has the id; rootView itself is never matched.
      Button dateButton = ViewBindings.findChildViewById(rootView, id);
      if (dateButton == null) {
        // Later views are not looked up, so only the first missing id in this order is reported: a
        // layout lacking both plotButton and saveButton reports plotButton.
        break missingId;
      }
      id = R.id.typeLayout;
      TextInputLayout typeLayout = ViewBindings.findChildViewById(rootView, id);
      if (typeLayout == null) {
        break missingId;
      }
      id = R.id.typeInput;
      AutoCompleteTextView typeInput = ViewBindings.findChildViewById(rootView, id);
      if (typeInput == null) {
        break missingId;
      }
      id = R.id.categoryContainer;
      LinearLayout categoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoryContainer == null) {
        break missingId;
      }
      id = R.id.categoryLayout;
      TextInputLayout categoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryLayout == null) {
        break missingId;
      }
      id = R.id.categoryInput;
      AutoCompleteTextView categoryInput = ViewBindings.findChildViewById(rootView, id);
      if (categoryInput == null) {
        break missingId;
      }
      id = R.id.quantityContainer;
      LinearLayout quantityContainer = ViewBindings.findChildViewById(rootView, id);
      if (quantityContainer == null) {
        break missingId;
      }
      id = R.id.quantityInput;
      TextInputEditText quantityInput = ViewBindings.findChildViewById(rootView, id);
      if (quantityInput == null) {
        break missingId;
      }
      id = R.id.countContainer;
      LinearLayout countContainer = ViewBindings.findChildViewById(rootView, id);
      if (countContainer == null) {
        break missingId;
      }
      id = R.id.countInput;
      TextInputEditText countInput = ViewBindings.findChildViewById(rootView, id);
      if (countInput == null) {
        break missingId;
      }
      id = R.id.multiplicationContainer;
      LinearLayout multiplicationContainer = ViewBindings.findChildViewById(rootView, id);
      if (multiplicationContainer == null) {
        break missingId;
      }
      id = R.id.multiplicationLayout;
      TextInputLayout multiplicationLayout = ViewBindings.findChildViewById(rootView, id);
      if (multiplicationLayout == null) {
        break missingId;
      }
      id = R.id.multiplicationInput;
      AutoCompleteTextView multiplicationInput = ViewBindings.findChildViewById(rootView, id);
      if (multiplicationInput == null) {
        break missingId;
      }
      id = R.id.plotContainer;
      LinearLayout plotContainer = ViewBindings.findChildViewById(rootView, id);
      if (plotContainer == null) {
        break missingId;
      }
      id = R.id.plotButton;
      Button plotButton = ViewBindings.findChildViewById(rootView, id);
      if (plotButton == null) {
        break missingId;
      }
      // seedsButton and perennialsButton are separate lookups; a layout with only one of them
      // fails here or at the next step.
      id = R.id.seedsButton;
      Button seedsButton = ViewBindings.findChildViewById(rootView, id);
      if (seedsButton == null) {
        break missingId;
      }
      id = R.id.perennialsButton;
      Button perennialsButton = ViewBindings.findChildViewById(rootView, id);
      if (perennialsButton == null) {
        break missingId;
      }
      id = R.id.selectedPlantsText;
      TextView selectedPlantsText = ViewBindings.findChildViewById(rootView, id);
      if (selectedPlantsText == null) {
        break missingId;
      }
      id = R.id.notesInput;
      TextInputEditText notesInput = ViewBindings.findChildViewById(rootView, id);
      if (notesInput == null) {
        break missingId;
      }
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }
      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }
      // Reached only when all 21 lookups found a view. The cast throws ClassCastException if the
      // root is not a NestedScrollView, unlike the missing-view path.
      return new ActivityFormBinding((NestedScrollView) rootView, dateButton, typeLayout, typeInput, categoryContainer, categoryLayout, categoryInput, quantityContainer, quantityInput, countContainer, countInput, multiplicationContainer, multiplicationLayout, multiplicationInput, plotContainer, plotButton, seedsButton, perennialsButton, selectedPlantsText, notesInput, cancelButton, saveButton);
    }
    // getResourceName gives the full name, with package, type and entry, ending for example in
    // "id/saveButton"; it throws Resources.NotFoundException for an id unknown to rootView's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException carrying the resource name, not as an
    // IllegalStateException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
