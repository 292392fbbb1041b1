/*
 * Holds one note row's views: the card root, title, date, content, photo and edit and delete
 * buttons, plus an int supplied by the caller. The public constructor fills every field, and
 * getRoot returns the card.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.android.material.card.MaterialCardView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Views of one note row.
 */
public final class NoteRowBinding implements ViewBinding {
  /**
   * variant is stored exactly as passed as the last constructor argument. Nothing in this class
   * reads it or restricts its range.
   */
  public final int variant;

  @NonNull
  public final MaterialCardView root;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final ImageButton editButton;

  @NonNull
  public final TextView contentView;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final ImageView photoView;

  @NonNull
  public final TextView titleView;

  public NoteRowBinding(@NonNull MaterialCardView root,
      @NonNull ImageButton deleteButton,
      @NonNull ImageButton editButton,
      @NonNull TextView contentView,
      @NonNull TextView dateView,
      @NonNull ImageView photoView,
      @NonNull TextView titleView,
      int variant) {
    this.variant = variant;
    this.root = root;
    this.deleteButton = deleteButton;
    this.editButton = editButton;
    this.contentView = contentView;
    this.dateView = dateView;
    this.photoView = photoView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
