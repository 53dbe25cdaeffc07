package com.cocos.adsdk.mediator.manager

/**
 * An interface that monitors connectivity and reports changes to a listener.
 */
interface ConnectivityMonitor : LifecycleListener {
    /** A listener that is notified when the current connectivity state changes.  */
    interface ConnectivityListener {
        /**
         * Called when connectivity has changed.
         *
         * @param isConnected True if connected, false otherwise.
         */
        fun onConnectivityChanged(isConnected: Boolean)
    }
}
