/*
 * Bundles the views of the statistics host screen: tabs with their pager, a year ChipGroup, a
 * refresh button, a progress indicator with a loading label, and an empty-state layout and text
 * beside the content layout. Only a public constructor builds it, so the code that creates the
 * views supplies every reference. getRoot returns the coordinator as the screen's root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;

/**
 * Views of the statistics host: tabs, pager, year chips, refresh button and the loading and empty
 * states. The root is the CoordinatorLayout coordinator.
 */
public final class LogbookBinding implements ViewBinding {
  /**
   * The coordinator is exposed both as a public CoordinatorLayout field and, widened to View,
   * through getRoot.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final MaterialButton refreshButton;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final ChipGroup yearChipGroup;

  /**
   * The constructor stores each argument unchanged and makes no null or type checks. Content,
   * empty and loading views are all held at once, and this class does not choose which one is
   * shown.
   */
  public LogbookBinding(@NonNull CoordinatorLayout coordinator, @NonNull LinearLayout contentLayout,
      @NonNull LinearLayout emptyLayout, @NonNull TextView emptyText, @NonNull TextView loadingText,
      @NonNull CircularProgressIndicator progressIndicator, @NonNull MaterialButton refreshButton,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager, @NonNull ChipGroup yearChipGroup) {
    this.coordinator = coordinator;
    this.contentLayout = contentLayout;
    this.emptyLayout = emptyLayout;
    this.emptyText = emptyText;
    this.loadingText = loadingText;
    this.progressIndicator = progressIndicator;
    this.refreshButton = refreshButton;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.yearChipGroup = yearChipGroup;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return coordinator;
  }
}
