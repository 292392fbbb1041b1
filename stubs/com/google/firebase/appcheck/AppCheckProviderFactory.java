// Stand-in for com.google.firebase.appcheck.AppCheckProviderFactory (Firebase App Check, served by no
// registry): the type of what FirebaseAppCheck installs. The stand-in makes no tokens.
package com.google.firebase.appcheck;

public interface AppCheckProviderFactory {}
