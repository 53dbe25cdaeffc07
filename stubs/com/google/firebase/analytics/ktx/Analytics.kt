// Stand-in for Firebase analytics' Kotlin extensions: not that SDK's code; written from this
// project's calls so that they run here.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

private val analytics = FirebaseAnalytics()

val Firebase.analytics: FirebaseAnalytics
    get() = com.google.firebase.analytics.ktx.analytics
