/*
 * Groups the onboarding screen's views in one holder of final fields, from which code reads the
 * pager, the progress row, the content frame and the skip, next and finish buttons.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

/**
 * View binding of res/layout/activity_onboarding.xml. OnboardingActivity looks the views up itself
 * and passes them in the constructor's order.
 */
public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonSkip;

  @NonNull
  public final Button buttonFinish;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * This binding has no inflate or bind. The constructor stores each argument as given, so the
   * caller must find every view and pass them in this order.
   */
  public ActivityOnboardingBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonSkip,
      @NonNull Button buttonFinish, @NonNull Button buttonNext, @NonNull FrameLayout contentFrame,
      @NonNull LinearLayout progressLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.buttonSkip = buttonSkip;
    this.buttonFinish = buttonFinish;
    this.buttonNext = buttonNext;
    this.contentFrame = contentFrame;
    this.progressLayout = progressLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
