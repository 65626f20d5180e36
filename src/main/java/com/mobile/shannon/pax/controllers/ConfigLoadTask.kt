package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.PaxBaseActivity
import kotlinx.coroutines.CoroutineScope

/**
 * The main screen's check for a newer version at start, as a block for launch(block = ...);
 * onFinish runs once the check is handed off.
 */
fun ConfigLoadTask(
    isManualUpdate: Boolean,
    activity: PaxBaseActivity,
    showToast: Boolean,
    onFinish: (() -> Unit)?
): suspend CoroutineScope.() -> Unit = {
    activity.checkUpdate(isManualUpdate, showToast)
    onFinish?.invoke()
}
