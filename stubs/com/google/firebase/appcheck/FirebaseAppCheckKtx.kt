// Stand-in for the Kotlin accessor Firebase.appCheck of Firebase App Check (served by no registry).
// Firebase itself comes from firebase-common.
package com.google.firebase.appcheck

import com.google.firebase.Firebase

val Firebase.appCheck: FirebaseAppCheck
    get() = FirebaseAppCheck.getInstance()
