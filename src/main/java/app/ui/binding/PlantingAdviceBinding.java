/*
 * Groups the advice screen's views: category tabs, the advice RecyclerView, an empty-state text, a
 * progress bar and a retry button. The public constructor fills every reference, and getRoot
 * returns the CoordinatorLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

/**
 * Views of the gardening advice screen: the category tabs, the advice list, and its empty,
 * loading and retry states. The root is the CoordinatorLayout.
 */
public final class PlantingAdviceBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView adviceRecycler;

  @NonNull
  public final TabLayout adviceTabs;

  @NonNull
  public final TextView emptyStateView;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final Button retryButton;

  /**
   * The list, empty text, progress bar and retry button are all held together. Showing one state
   * and hiding the others is left to the caller, since this class sets no visibility.
   */
  public PlantingAdviceBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView adviceRecycler, @NonNull TabLayout adviceTabs,
      @NonNull TextView emptyStateView, @NonNull ProgressBar loadingProgress,
      @NonNull Button retryButton) {
    this.rootView = rootView;
    this.adviceRecycler = adviceRecycler;
    this.adviceTabs = adviceTabs;
    this.emptyStateView = emptyStateView;
    this.loadingProgress = loadingProgress;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
