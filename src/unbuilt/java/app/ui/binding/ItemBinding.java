package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the notes screen; the views are matched by position only.
 */
public final class ItemBinding implements ViewBinding {
  public final int variant;

  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final FloatingActionButton button;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView recyclerView;

  public ItemBinding(@NonNull CoordinatorLayout root,
      @NonNull FloatingActionButton button,
      @NonNull TextView emptyText,
      @NonNull RecyclerView recyclerView,
      int variant) {
    this.variant = variant;
    this.root = root;
    this.button = button;
    this.emptyText = emptyText;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
