/*
 * Holds a root CoordinatorLayout, a title TextView, a MaterialButton and a RecyclerView, plus an
 * int variant. The constructor stores all five values, and getRoot returns rootLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class RecyclerScreenBinding implements ViewBinding {
  /**
   * Read only by getRoot in this class; any int is accepted.
   */
  public final int variant;

  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final RecyclerView listView;

  public RecyclerScreenBinding(@NonNull CoordinatorLayout rootLayout,
      @NonNull TextView titleText, @NonNull MaterialButton actionButton,
      @NonNull RecyclerView listView, int variant) {
    this.variant = variant;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.actionButton = actionButton;
    this.listView = listView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Both variants share the same root view.
    switch (variant) {
      case 0:
        return rootLayout;
      // Every value other than 0, negatives included, lands here.
      default:
        return rootLayout;
    }
  }
}
