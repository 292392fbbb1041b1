// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK, served by no registry).
// Contacts nothing: it records that it was initialised and keeps the request configuration it is handed.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
  public static volatile boolean initialized;
  public static volatile RequestConfiguration requestConfiguration;

  private MobileAds() {}

  public static void initialize(Context context) {
    initialized = true;
  }

  public static void setRequestConfiguration(RequestConfiguration configuration) {
    requestConfiguration = configuration;
  }
}
