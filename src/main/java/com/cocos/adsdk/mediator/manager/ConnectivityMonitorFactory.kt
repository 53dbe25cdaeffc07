package com.cocos.adsdk.mediator.manager

import android.content.Context

/** A factory class that inspects the current context to determine which [ConnectivityMonitor] to return.  */
interface ConnectivityMonitorFactory {
    /**
     * Returns a new [ConnectivityMonitor].
     *
     * @param context A context used to monitor connectivity
     * @param listener A [ConnectivityMonitor.ConnectivityListener] that will be notified
     * when connectivity changes.
     */
    fun build(
            context: Context, listener: ConnectivityMonitor.ConnectivityListener): ConnectivityMonitor
}
