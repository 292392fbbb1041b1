/*
 * Keeps the note editor dialog's views in one object. It holds the scroll root, title and content
 * inputs with their layouts, a photo button, and save and cancel buttons, all filled through the
 * public constructor. getRoot returns the NestedScrollView for use as the dialog's content view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import androidx.core.widget.NestedScrollView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the note editor dialog that the editor keeps.
 */
public final class NoteDialogBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView root;

  @NonNull
  public final MaterialButton photoButton;

  /**
   * saveButton and cancelButton are typed as plain Button, unlike photoButton. Only Button methods
   * are available on them without a cast.
   */
  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextInputEditText contentInput;

  @NonNull
  public final TextInputLayout contentLayout;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextInputEditText titleInput;

  @NonNull
  public final TextInputLayout titleLayout;

  /**
   * Each input is passed alongside its TextInputLayout. Text can be read from the EditText, while
   * the layout is the view that supports error and hint display.
   */
  public NoteDialogBinding(@NonNull NestedScrollView root,
      @NonNull MaterialButton photoButton,
      @NonNull Button saveButton,
      @NonNull TextInputEditText contentInput,
      @NonNull TextInputLayout contentLayout,
      @NonNull Button cancelButton,
      @NonNull TextInputEditText titleInput,
      @NonNull TextInputLayout titleLayout) {
    this.root = root;
    this.photoButton = photoButton;
    this.saveButton = saveButton;
    this.contentInput = contentInput;
    this.contentLayout = contentLayout;
    this.cancelButton = cancelButton;
    this.titleInput = titleInput;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
