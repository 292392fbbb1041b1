/*
 * Holds typed references to the views of the filter dialog layout, found once by id so callers
 * need no findViewById or casts. inflate builds the view tree with no parent and passes it to
 * bind. bind looks up the four required children in turn and either returns a filled binding or
 * throws, naming the first id it could not find.
 */
package com.zenvarel.hortuslogbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenvarel.hortuslogbook.R;

/**
 * Views of dialog_activity_filter: the "all" box, the container of the type boxes and the buttons.
 */
public final class DialogActivityFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxAll;

  @NonNull
  public final LinearLayout checkboxContainer;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final Button cancelButton;

  private DialogActivityFilterBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkboxAll,
      @NonNull LinearLayout checkboxContainer, @NonNull Button applyButton,
      @NonNull Button cancelButton) {
    this.rootView = rootView;
    this.checkboxAll = checkboxAll;
    this.checkboxContainer = checkboxContainer;
    this.applyButton = applyButton;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * There is no overload that takes a parent, so the root is never attached here and the caller
   * places getRoot() itself.
   */
  @NonNull
  public static DialogActivityFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.dialog_activity_filter, null, false));
  }

  @NonNull
  public static DialogActivityFilterBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was missing, and the
    // lookups stop at that first miss.
    missingId: {
      id = R.id.checkboxAll;
      CheckBox checkboxAll = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAll == null) {
        break missingId;
      }
      id = R.id.checkboxContainer;
      LinearLayout checkboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (checkboxContainer == null) {
        break missingId;
      }
      id = R.id.applyButton;
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }
      // This line is reached only when all four views were found, and the cast needs the layout's
      // root to be a LinearLayout.
      return new DialogActivityFilterBinding((LinearLayout) rootView, checkboxAll,
          checkboxContainer, applyButton, cancelButton);
    }
    // getResourceName gives the full form, such as com.zenvarel.hortuslogbook:id/applyButton, so
    // the message says which id failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
