// Stand-in for com.google.android.gms.ads.RequestConfiguration (Google Mobile Ads SDK).
// The code builds it with no settings, so it holds none.
package com.google.android.gms.ads;

public final class RequestConfiguration {
  private RequestConfiguration() {}

  public static final class Builder {
    public RequestConfiguration build() {
      return new RequestConfiguration();
    }
  }
}
