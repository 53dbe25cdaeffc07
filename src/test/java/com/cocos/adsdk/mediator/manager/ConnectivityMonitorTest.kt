/*
 * Drives the monitor built by DefaultConnectivityMonitorFactory with faked connectivity broadcasts
 * and records what its listener hears. With the network-state permission granted, the monitor
 * reports only changes of state, and only between onStart and onStop. With the permission denied,
 * the factory yields a NullConnectivityMonitor that never calls the listener.
 */
package com.cocos.adsdk.mediator.manager

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class ConnectivityMonitorTest {

    private val context = RuntimeEnvironment.getApplication()
    private val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val heard = mutableListOf<Boolean>()
    private val listener = object : ConnectivityMonitor.ConnectivityListener {
        override fun onConnectivityChanged(isConnected: Boolean) {
            heard += isConnected
        }
    }

    /**
     * Sets the active network to a Wi-Fi one in the given state, then sends the connectivity
     * broadcast. It runs the main looper so that any registered receiver has handled the broadcast
     * before the next step.
     */
    private fun network(connected: Boolean) {
        val state = if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        shadowOf(manager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, connected))
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun tellsEachChangeBetweenStartAndStop() {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        // The network is connected before the monitor is built, so the first change it can see is
        // the drop below.
        network(true)
        val monitor = DefaultConnectivityMonitorFactory().build(context, listener)
        monitor.onStart()
        network(false)
        // A repeated disconnect is no change and is not reported. That is why the broadcasts true,
        // false, false, true give the listener only false, then true.
        network(false)
        network(true)
        monitor.onStop()
        // After onStop the broadcast reaches no listener, so the list still ends at true.
        network(false)
        assertEquals(listOf(false, true), heard)
    }

    @Test
    fun withoutThePermissionNeverCalls() {
        shadowOf(context).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        val monitor = DefaultConnectivityMonitorFactory().build(context, listener)
        assertTrue(monitor is NullConnectivityMonitor)
        monitor.onStart()
        network(false)
        network(true)
        assertTrue(heard.isEmpty())
    }
}
