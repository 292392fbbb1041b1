package app.ui.click;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding shared by layouts made of a root and three children; kind tells the layouts apart
 * (14 the plant's activity list, 16 a harvest summary row). The children are matched by position.
 */
public final class GardenBinding implements ViewBinding {
  @NonNull
  public final ViewGroup rootView;

  @NonNull
  public final View firstChild;

  @NonNull
  public final View secondChild;

  @NonNull
  public final View thirdChild;

  public final int kind;

  public GardenBinding(@NonNull ViewGroup rootView, @NonNull View firstChild,
      @NonNull View secondChild, @NonNull View thirdChild, int kind) {
    this.rootView = rootView;
    this.firstChild = firstChild;
    this.secondChild = secondChild;
    this.thirdChild = thirdChild;
    this.kind = kind;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
