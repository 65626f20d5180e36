package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.PaxBaseActivity
import kotlinx.coroutines.CoroutineScope

/** The home screen's start-up check of the app's version on the server. */
class ConfigLoadTask(
    private val isManualUpdate: Boolean,
    private val activity: PaxBaseActivity,
    private val showToast: Boolean,
    private val onFinish: (() -> Unit)?
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.checkUpdate(isManualUpdate, showToast)
        onFinish?.invoke()
    }
}
