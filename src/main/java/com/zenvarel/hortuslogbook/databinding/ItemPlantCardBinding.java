/*
 * Binds one plant card layout. inflate creates the card view, adds it to a parent when asked, and
 * passes it to bind. bind finds nine child views by id and keeps them, with the card itself, in
 * final fields. A missing child stops bind with a NullPointerException that names its resource.
 * The fields are public, so callers read the views straight off the binding after this one lookup.
 */
package com.zenvarel.hortuslogbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.zenvarel.hortuslogbook.R;

public final class ItemPlantCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * This is the same object as rootView, since bind casts the root once for each, so the card
   * needs no id lookup of its own.
   */
  @NonNull
  public final MaterialCardView materialCard;

  @NonNull
  public final TextView materialName;

  @NonNull
  public final TextView materialAttributes;

  @NonNull
  public final TextView materialVariety;

  @NonNull
  public final TextView materialNotes;

  @NonNull
  public final ImageView materialPhoto;

  @NonNull
  public final MaterialButton editButton;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final MaterialButton waterButton;

  @NonNull
  public final MaterialButton noteButton;

  private ItemPlantCardBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView materialCard, @NonNull TextView materialName, @NonNull TextView materialAttributes, @NonNull TextView materialVariety, @NonNull TextView materialNotes, @NonNull ImageView materialPhoto, @NonNull MaterialButton editButton, @NonNull MaterialButton deleteButton, @NonNull MaterialButton waterButton, @NonNull MaterialButton noteButton) {
    this.rootView = rootView;
    this.materialCard = materialCard;
    this.materialName = materialName;
    this.materialAttributes = materialAttributes;
    this.materialVariety = materialVariety;
    this.materialNotes = materialNotes;
    this.materialPhoto = materialPhoto;
    this.editButton = editButton;
    this.deleteButton = deleteButton;
    this.waterButton = waterButton;
    this.noteButton = noteButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form, with no parent and no attaching.
   */
  @NonNull
  public static ItemPlantCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlantCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters from the card's layout_ attributes,
    // while false stops it from attaching. Attaching is then done by hand, and only when asked. If
    // attachToParent is true and parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_plant_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlantCardBinding bind(@NonNull View rootView) {
    // The children are looked up in a fixed order, and id always holds the one being sought. A
    // break therefore leaves the block with the id of the first view not found, and the views
    // after it are never searched.
    int id;
    missingId: {
      id = R.id.materialName;
      TextView materialName = ViewBindings.findChildViewById(rootView, id);
      if (materialName == null) {
        break missingId;
      }

      id = R.id.materialAttributes;
      TextView materialAttributes = ViewBindings.findChildViewById(rootView, id);
      if (materialAttributes == null) {
        break missingId;
      }

      id = R.id.materialVariety;
      TextView materialVariety = ViewBindings.findChildViewById(rootView, id);
      if (materialVariety == null) {
        break missingId;
      }

      id = R.id.materialNotes;
      TextView materialNotes = ViewBindings.findChildViewById(rootView, id);
      if (materialNotes == null) {
        break missingId;
      }

      id = R.id.materialPhoto;
      ImageView materialPhoto = ViewBindings.findChildViewById(rootView, id);
      if (materialPhoto == null) {
        break missingId;
      }

      id = R.id.editButton;
      MaterialButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.waterButton;
      MaterialButton waterButton = ViewBindings.findChildViewById(rootView, id);
      if (waterButton == null) {
        break missingId;
      }

      id = R.id.noteButton;
      MaterialButton noteButton = ViewBindings.findChildViewById(rootView, id);
      if (noteButton == null) {
        break missingId;
      }

      // The layout's root element must be a MaterialCardView, or this cast throws
      // ClassCastException.
      MaterialCardView materialCard = (MaterialCardView) rootView;

      return new ItemPlantCardBinding((MaterialCardView) rootView, materialCard, materialName, materialAttributes, materialVariety, materialNotes, materialPhoto, editButton, deleteButton, waterButton, noteButton);
    }
    // Turns the numeric id into its resource name, for example package:id/waterButton, for the
    // error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
