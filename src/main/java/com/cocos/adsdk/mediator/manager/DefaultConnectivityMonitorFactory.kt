package com.cocos.adsdk.mediator.manager

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class DefaultConnectivityMonitorFactory : ConnectivityMonitorFactory {
    /**
     * Returns a new [ConnectivityMonitor] that registers a receiver if the given context has the
     * ``ACCESS_NETWORK_STATE`` permission, and otherwise returns a no-op [ConnectivityMonitor]
     */
    override fun build(
            context: Context,
            listener: ConnectivityMonitor.ConnectivityListener): ConnectivityMonitor {
        val hasPermission =
                ContextCompat.checkSelfPermission(context, NETWORK_PERMISSION) ==
                        PackageManager.PERMISSION_GRANTED
        // Without ACCESS_NETWORK_STATE, reading the active network is not allowed, so a no-op
        // monitor is returned and the listener is never called.
        return if (hasPermission) {
            DefaultConnectivityMonitor(context, listener)
        } else {
            NullConnectivityMonitor()
        }
    }

    companion object {
        private const val NETWORK_PERMISSION = Manifest.permission.ACCESS_NETWORK_STATE
    }
}
