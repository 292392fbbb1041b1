/*
 * Keeps a list screen's CoordinatorLayout root together with a FloatingActionButton, a TextView, a
 * MaterialButton, an ImageButton and a RecyclerView, plus an int variant. The constructor copies
 * all seven arguments into final fields. getRoot returns rootLayout whatever variant holds.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBinding;

public final class RecyclerScreenFabBinding implements ViewBinding {
  /**
   * Passed last to the constructor but assigned first. The order of assignments does not matter,
   * since every final field is set before the constructor returns.
   */
  public final int variant;

  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final FloatingActionButton addButton;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final MaterialButton filterButton;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RecyclerView listView;

  public RecyclerScreenFabBinding(@NonNull CoordinatorLayout rootLayout,
      @NonNull FloatingActionButton addButton, @NonNull TextView emptyText,
      @NonNull MaterialButton filterButton, @NonNull ImageButton backButton,
      @NonNull RecyclerView listView, int variant) {
    this.variant = variant;
    this.rootLayout = rootLayout;
    this.addButton = addButton;
    this.emptyText = emptyText;
    this.filterButton = filterButton;
    this.backButton = backButton;
    this.listView = listView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Both variants share the same root view.
    switch (variant) {
      case 0:
        return rootLayout;
      // Any variant other than 0, including negatives, reaches this branch and gets the same root.
      default:
        return rootLayout;
    }
  }
}
