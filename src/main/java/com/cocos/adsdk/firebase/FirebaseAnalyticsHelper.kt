/*
 * Logs named analytics events to Firebase, attaching one pair whose key and value are both the
 * event name.
 */
package com.cocos.adsdk.firebase

import com.cocos.adsdk.ext.bundleOf
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

object FirebaseAnalyticsHelper {

    fun logEvent(event: String) {
        Firebase.analytics.logEvent(event, bundleOf(
            event to event
        ))
    }
}
