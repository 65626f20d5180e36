/*
 * Finishes a rename when the device is offline by checking connectivity, then calling onSuccess
 * with the paxId and posting a file-changed event on EventBus.
 */
package com.mobile.shannon.pax.controllers

import android.content.Context
import android.net.ConnectivityManager
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.pax.entity.event.PaxFileChangedEvent
import org.greenrobot.eventbus.EventBus

/**
 * PaxDocController.renameFile——重命名后的通知
 */
fun renameFileNotifySuspend(paxId: Long, onSuccess: ((Long) -> Unit)?) {
    // A null activeNetworkInfo counts as offline.
    val isConnected = (BaseLayerDelegate.sApplication.getSystemService(
        Context.CONNECTIVITY_SERVICE
    ) as ConnectivityManager).activeNetworkInfo?.isAvailable ?: false
    // When a connection is available, this function neither calls onSuccess nor posts the event.
    if (!isConnected) {
        // If no connection is available, finish directly.
        onSuccess?.invoke(paxId)
        // The event is posted only after onSuccess has returned.
        EventBus.getDefault().post(PaxFileChangedEvent("local_update", "BIZ_TYPE_WORK"))
    }
}
