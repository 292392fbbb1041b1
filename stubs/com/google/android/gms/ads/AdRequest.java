// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK).
// The code builds it with no settings, so it holds none.
package com.google.android.gms.ads;

public final class AdRequest {
  private AdRequest() {}

  public static final class Builder {
    public AdRequest build() {
      return new AdRequest();
    }
  }
}
