package com.google.firebase.crashlytics.internal.common

/** Tuple of firebase Installation ID and Auth Token */
data class FirebaseInstallationId(@JvmField val fid: String?, @JvmField val authToken: String?)
