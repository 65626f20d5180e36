/*
 * When called, this launches work on the main dispatcher that passes onSuccess and the new USN to
 * saveSyncAllSuccess.
 */
package com.mobile.shannon.pax.controllers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SyncAllCallback(private val newUsn: Int?, private val onSuccess: () -> Unit) : () -> Unit {
    override fun invoke() {
        // GlobalScope ties the launch to no caller lifecycle.
        GlobalScope.launch(Dispatchers.Main) { saveSyncAllSuccess(onSuccess, newUsn) }
    }
}
