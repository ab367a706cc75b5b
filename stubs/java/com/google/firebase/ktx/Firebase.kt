// Stands in for Firebase analytics and crashlytics (services; not served): a plain stand-in.
package com.google.firebase.ktx

/**
 * Stand-in for the Firebase KTX entry object (com.google.firebase:firebase-common-ktx), which the
 * registry does not serve: the receiver of the Firebase service extensions.
 */
object Firebase
