// Stand-in for com.google.firebase.appcheck.FirebaseAppCheck (Firebase App Check, served by no registry).
// Contacts nothing: it keeps the provider factory it is handed in a public field a test can read.
package com.google.firebase.appcheck;

public final class FirebaseAppCheck {
  private static FirebaseAppCheck instance;

  public volatile AppCheckProviderFactory installedProviderFactory;

  private FirebaseAppCheck() {}

  public static synchronized FirebaseAppCheck getInstance() {
    if (instance == null) {
      instance = new FirebaseAppCheck();
    }
    return instance;
  }

  public void installAppCheckProviderFactory(AppCheckProviderFactory factory) {
    installedProviderFactory = factory;
  }
}
