/*
 * Extensions that place, move and remove banner views in an activity's content area, plus a
 * connectivity check. Every view change is posted to one shared main-looper handler, so it runs
 * later on the UI thread, in posting order. Position 1 means top-centre; any other value means
 * bottom-centre.
 */
package com.cocos.adsdk.ext

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

private val mMainHandler = Handler(Looper.getMainLooper())

fun Activity.addBannerView(position: Int, bannerView: View) {
    mMainHandler.post {
        bannerView.let {
            // A view can have only one parent, so the banner is detached first; adding an already
            // attached banner would otherwise fail.
            if (it.parent != null) (it.parent as ViewGroup).removeView(it)
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            if (position == 1) {
                params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            } else {
                params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            }
            addContentView(it, params)
        }
    }
}

fun View.goneAndRemove() {
    mMainHandler.post {
        visibility = View.GONE
        // The view is hidden first, so it stops drawing even when it has no parent to be removed
        // from.
        if (parent != null) (parent as ViewGroup).removeView(this)
    }
}

fun Activity.setBannerPosition(position: Int, adView: View) {
    mMainHandler.post {
        // The cast needs the view to have FrameLayout params, as addBannerView sets; null or other
        // params throw inside the posted task.
        val params =  adView.layoutParams as FrameLayout.LayoutParams
        if (position == 1) {
            params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        } else {
            params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        }
        // Reassigning the changed params asks for a new layout; this is skipped for a detached
        // view.
        if (adView.parent != null) adView.layoutParams = params
    }
}

fun View.setBannerPosition(position: Int) {
    mMainHandler.post {
        val params =  layoutParams as FrameLayout.LayoutParams
        if (position == 1) {
            params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        } else {
            params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        }
        if (parent != null) layoutParams = params
    }
}

fun Context.netIsConnected(): Boolean {
    val manager: ConnectivityManager = getSystemService(
        Context.CONNECTIVITY_SERVICE
    ) as ConnectivityManager

    // No active network counts as not connected; an unreadable network info counts as connected
    val activeNetwork: NetworkInfo = try {
        manager.activeNetworkInfo ?: return false
    } catch (e: RuntimeException) {
        e.printStackTrace()
        return true
    }
    return  activeNetwork.isConnected
}
