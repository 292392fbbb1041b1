// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads SDK): a plain empty FrameLayout.
// It serves no ad and contacts nothing; it keeps the unit id and size it is given.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
  private String adUnitId;
  private AdSize adSize;

  public AdView(Context context) {
    super(context);
  }

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public String getAdUnitId() {
    return adUnitId;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public AdSize getAdSize() {
    return adSize;
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  /** No ad is served: the view stays empty. */
  public void loadAd(AdRequest request) {}

  /** Nothing was loaded, so nothing is released. */
  public void destroy() {}
}
