package app.headers;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A row that is a single TextView; firstView and secondView may both be the root itself.
 */
public final class TextItemBinding implements ViewBinding {
  public final int variant;

  @NonNull
  public final TextView root;

  @NonNull
  public final TextView firstView;

  @NonNull
  public final TextView secondView;

  public TextItemBinding(int variant, @NonNull TextView firstView, @NonNull TextView secondView) {
    this.variant = variant;
    this.root = firstView;
    this.firstView = firstView;
    this.secondView = secondView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
