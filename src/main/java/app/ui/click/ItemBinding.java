package app.ui.click;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding shared by card and row layouts made of a root and three children, matched by position;
 * kind tells the layouts apart (15 advice card, 17 grouped advice card, 18 activity row).
 */
public final class ItemBinding implements ViewBinding {
  @NonNull
  public final View root;

  @NonNull
  public final View firstView;

  @NonNull
  public final View secondView;

  @NonNull
  public final View thirdView;

  public final int kind;

  public ItemBinding(@NonNull View root, @NonNull View firstView, @NonNull View secondView,
      @NonNull View thirdView, int kind) {
    this.root = root;
    this.firstView = firstView;
    this.secondView = secondView;
    this.thirdView = thirdView;
    this.kind = kind;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
