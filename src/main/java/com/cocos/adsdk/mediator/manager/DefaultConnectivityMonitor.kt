/*
 * Tracks whether the device has a connected active network and tells the listener only when that
 * state flips. onStart seeds isConnected and registers a receiver for connectivity-change
 * broadcasts, and onStop unregisters it. The isRegistered flag makes repeated start or stop calls
 * return early. The receiver and register() share isConnected, so the first broadcast is compared
 * against the value read at registration.
 */
package com.cocos.adsdk.mediator.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo

class DefaultConnectivityMonitor(val context: Context,
                                 val listener: ConnectivityMonitor.ConnectivityListener) : ConnectivityMonitor {


    /**
     * Last known state, written by register() and by each broadcast. Example: stored false,
     * broadcast reads true, so the listener gets true; stored true and read true gives no call.
     */
    var isConnected = false
    private var isRegistered = false
    private val connectivityReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val wasConnected = isConnected
            isConnected = isConnected(context!!)
            if (wasConnected != isConnected) {
                listener.onConnectivityChanged(isConnected)
            }
        }
    }

    /**
     * Gives false when there is no active network (null) or it is not connected, and true
     * otherwise.
     */
    fun isConnected(context: Context): Boolean {
        val connectivityManager =
                context.getSystemService(
                        Context.CONNECTIVITY_SERVICE
                ) as ConnectivityManager
        val networkInfo: NetworkInfo?
        try {
            networkInfo = connectivityManager.activeNetworkInfo
        } catch (e: RuntimeException) {
            // Treat a failing system service as connected.
            return true
        }
        return networkInfo != null && networkInfo.isConnected
    }

    fun register() {
        if (isRegistered) {
            return
        }
        // Initialize isConnected.
        isConnected = isConnected(context)
        // If registration throws, the exception is printed and isRegistered stays false, so a
        // later onStart tries again.
        try {
            context.registerReceiver(
                    connectivityReceiver,
                    IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            isRegistered = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun unregister() {
        // Returning early avoids unregistering a receiver that was never registered, which Android
        // rejects with an exception.
        if (!isRegistered) {
            return
        }
        context.unregisterReceiver(connectivityReceiver)
        isRegistered = false
    }

    override fun onStart() {
        register()
    }

    override fun onStop() {
        unregister()
    }

    override fun onDestroy() {
        // Do nothing.
    }
}
