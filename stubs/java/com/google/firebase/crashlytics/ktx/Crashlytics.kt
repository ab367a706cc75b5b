// Stands in for Firebase analytics and crashlytics (services; not served): a plain stand-in.
package com.google.firebase.crashlytics.ktx

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase

/**
 * Stand-in for Crashlytics KTX (com.google.firebase:firebase-crashlytics-ktx), which the registry
 * does not serve: the Crashlytics instance reached from the Firebase object.
 */
val Firebase.crashlytics: FirebaseCrashlytics
    get() = FirebaseCrashlytics.getInstance()
