/*
 * Uses the same wiring as the plant card binding, applied to the seed card layout. inflate builds
 * the card and may attach it. bind finds eight child views by id and stores them, with the card
 * root, in final fields. The first id that cannot be found stops bind with a NullPointerException
 * naming that resource.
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

public final class ItemSeedCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * This refers to rootView itself, since both come from one cast in bind, so the card root has no
   * separate id to look up.
   */
  @NonNull
  public final MaterialCardView seedCard;

  @NonNull
  public final TextView seedName;

  @NonNull
  public final TextView seedVariety;

  @NonNull
  public final TextView seedNotes;

  @NonNull
  public final ImageView seedPhoto;

  @NonNull
  public final MaterialButton editButton;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final MaterialButton waterButton;

  @NonNull
  public final MaterialButton noteButton;

  private ItemSeedCardBinding(@NonNull MaterialCardView rootView, @NonNull MaterialCardView seedCard, @NonNull TextView seedName, @NonNull TextView seedVariety, @NonNull TextView seedNotes, @NonNull ImageView seedPhoto, @NonNull MaterialButton editButton, @NonNull MaterialButton deleteButton, @NonNull MaterialButton waterButton, @NonNull MaterialButton noteButton) {
    this.rootView = rootView;
    this.seedCard = seedCard;
    this.seedName = seedName;
    this.seedVariety = seedVariety;
    this.seedNotes = seedNotes;
    this.seedPhoto = seedPhoto;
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

  @NonNull
  public static ItemSeedCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater has nothing to build layout parameters for the card's root
    // from; the three-argument form can supply one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSeedCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent but never lets the inflater attach. The explicit addView runs only
    // when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_seed_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSeedCardBinding bind(@NonNull View rootView) {
    int id;
    // In this labelled block, each step records the id before its lookup. Leaving by break keeps
    // the id of the missing view for the message below, and lookups after the first miss are
    // skipped.
    missingId: {
      id = R.id.seedName;
      TextView seedName = ViewBindings.findChildViewById(rootView, id);
      if (seedName == null) {
        break missingId;
      }

      id = R.id.seedVariety;
      TextView seedVariety = ViewBindings.findChildViewById(rootView, id);
      if (seedVariety == null) {
        break missingId;
      }

      id = R.id.seedNotes;
      TextView seedNotes = ViewBindings.findChildViewById(rootView, id);
      if (seedNotes == null) {
        break missingId;
      }

      id = R.id.seedPhoto;
      ImageView seedPhoto = ViewBindings.findChildViewById(rootView, id);
      if (seedPhoto == null) {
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

      // Throws ClassCastException unless the inflated root is a MaterialCardView.
      MaterialCardView seedCard = (MaterialCardView) rootView;

      return new ItemSeedCardBinding((MaterialCardView) rootView, seedCard, seedName, seedVariety, seedNotes, seedPhoto, editButton, deleteButton, waterButton, noteButton);
    }
    // Reached only through a break; getResourceName renders the id as package:id/entry text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
