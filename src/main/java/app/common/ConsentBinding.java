package app.common;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A row of two texts: firstView holds the details, secondView the name. variant tells the layouts
 * using it apart and flag is kept as given.
 */
public final class ConsentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView firstView;

  @NonNull
  public final TextView secondView;

  public final int variant;

  public final boolean flag;

  public ConsentBinding(@NonNull LinearLayout rootView, @NonNull TextView firstView,
      @NonNull TextView secondView, int variant, boolean flag) {
    this.rootView = rootView;
    this.firstView = firstView;
    this.secondView = secondView;
    this.variant = variant;
    this.flag = flag;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
