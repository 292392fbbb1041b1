// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics, served by no registry).
// Sends nothing: it keeps the events it is handed (name and a copy of the params) and the consent
// last set per type, in public fields a test can read.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {
  private static FirebaseAnalytics instance;

  public final List<Pair<String, Bundle>> events = Collections.synchronizedList(new ArrayList<>());
  public final Map<ConsentType, ConsentStatus> consent =
      Collections.synchronizedMap(new EnumMap<>(ConsentType.class));

  private FirebaseAnalytics() {}

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics();
    }
    return instance;
  }

  public void logEvent(String name, Bundle params) {
    events.add(new Pair<>(name, params == null ? null : new Bundle(params)));
  }

  /** Types not in the map keep their earlier status. */
  public void setConsent(Map<ConsentType, ConsentStatus> consentSettings) {
    consent.putAll(consentSettings);
  }

  public static final class Param {
    public static final String ITEM_ID = "item_id";
    public static final String ITEM_NAME = "item_name";

    private Param() {}
  }

  public static final class Event {
    public static final String SELECT_ITEM = "select_item";

    private Event() {}
  }

  public enum ConsentType {
    AD_STORAGE,
    ANALYTICS_STORAGE,
    AD_USER_DATA,
    AD_PERSONALIZATION
  }

  public enum ConsentStatus {
    GRANTED,
    DENIED
  }
}
