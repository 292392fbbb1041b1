/*
 * Wraps views the caller has already found: the public constructor stores them as given, with no
 * lookup, checks or inflate method. getRoot hands back the LinearLayout as a plain View.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A row holding one text, secondView. variant tells the layouts using it apart.
 */
public final class SingleTextBinding implements ViewBinding {
  public final int variant;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView secondView;

  public SingleTextBinding(int variant, @NonNull LinearLayout rootView, @NonNull TextView secondView) {
    this.variant = variant;
    this.rootView = rootView;
    this.secondView = secondView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
