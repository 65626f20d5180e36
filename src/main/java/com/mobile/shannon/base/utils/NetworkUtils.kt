/*
 * Reports whether the device has a network it can use, by asking the connectivity service for its
 * active network.
 */
package com.mobile.shannon.base.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * Network state as the interceptors read it.
 */
object NetworkUtils {

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // No active network gives false.
        return networkInfo != null && networkInfo.isAvailable
    }
}
