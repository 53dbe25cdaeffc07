package com.cocos.adsdk.mediator.manager

/**
 * An interface for listening to lifecycle events.
 */
interface LifecycleListener {
    /**
     * Called when the owner starts.
     */
    fun onStart()

    /**
     * Called when the owner stops.
     */
    fun onStop()

    /**
     * Called when the owner is destroyed.
     */
    fun onDestroy()
}
