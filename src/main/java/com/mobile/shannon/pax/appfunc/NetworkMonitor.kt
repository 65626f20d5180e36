/*
 * Reports connectivity changes over EventBus. A ConnectivityManager callback posts a NetworkStatus
 * pairing the previous and new status, then records the new one in the shared lastStatus so
 * subscribers can tell transitions from repeats.
 */
package com.mobile.shannon.pax.appfunc

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Log
import org.greenrobot.eventbus.EventBus

object NetworkMonitor {

    // -1 = unknown, 0 = connected, 1 = lost
    var lastStatus = -1

    data class NetworkStatus(val prevStatus: Int, val currentStatus: Int)

    class NetworkStatusCallback : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            Log.e("pitaya", "网络连接了")
            // Posted before lastStatus is updated so prevStatus holds the earlier value; for
            // example, a loss followed by a reconnect posts (1, 0).
            EventBus.getDefault().post(
                    NetworkStatus(
                            lastStatus,
                            0
                    )
            )
            lastStatus = 0
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            Log.e("pitaya", "网络断开了")
            EventBus.getDefault().post(
                    NetworkStatus(
                            lastStatus,
                            1
                    )
            )
            lastStatus = 1
        }

        /**
         * Only logs once the network is validated, choosing the message by whether the transport
         * is Wi-Fi; it posts no event and leaves lastStatus unchanged.
         */
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    Log.e("pitaya", "wifi网络已连接")
                } else {
                    Log.e("pitaya", "移动网络已连接")
                }
            }
        }
    }
}
