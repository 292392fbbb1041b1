/*
 * Gives typed access to the two switches of the consent layout, found once after inflation.
 * inflate passes the inflated root to bind, which looks up adsSwitch, then analyticsSwitch. It
 * throws on the first absent id and only then builds the object.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.zenvarel.hortuslogbook.R;

/**
 * View binding of res/layout/consent.xml, the privacy consent dialog.
 */
public final class ConsentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchMaterial adsSwitch;

  @NonNull
  public final SwitchMaterial analyticsSwitch;

  private ConsentBinding(@NonNull LinearLayout rootView, @NonNull SwitchMaterial adsSwitch,
      @NonNull SwitchMaterial analyticsSwitch) {
    this.rootView = rootView;
    this.adsSwitch = adsSwitch;
    this.analyticsSwitch = analyticsSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root rather than the parent.
    // Attaching happens below by hand, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsentBinding bind(@NonNull View rootView) {
    int id;
    // Each break carries the failed id out of the block; with both switches absent, the message
    // names adsSwitch, the first lookup.
    missingId: {
      id = R.id.adsSwitch;
      SwitchMaterial adsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (adsSwitch == null) {
        break missingId;
      }
      id = R.id.analyticsSwitch;
      SwitchMaterial analyticsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (analyticsSwitch == null) {
        break missingId;
      }
      // The LinearLayout cast runs only after both lookups succeed, so a root of another ViewGroup
      // type gives ClassCastException rather than the missing-view message.
      return new ConsentBinding((LinearLayout) rootView, adsSwitch, analyticsSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
