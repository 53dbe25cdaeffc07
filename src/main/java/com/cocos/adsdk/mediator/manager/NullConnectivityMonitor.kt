package com.cocos.adsdk.mediator.manager

/**
 * A no-op class that does not respond to any network state change, used when the application does not
 * hold permission to access this information.
 */
class NullConnectivityMonitor : ConnectivityMonitor {
    /**
     * No receiver is registered, so no connectivity change is ever reported.
     */
    override fun onStart() {
        // Do nothing.
    }

    override fun onStop() {
        // Do nothing.
    }

    override fun onDestroy() {
        // Do nothing.
    }
}
