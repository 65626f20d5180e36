/*
 * A suspending block that ignores its scope and hides the soft keyboard for the adapter's context.
 * When that context is not an Activity, the safe cast passes null instead.
 */
package com.mobile.shannon.pax.aigc

import android.app.Activity
import com.blankj.utilcode.util.KeyboardUtils
import kotlinx.coroutines.CoroutineScope

/**
 * Hides the soft keyboard of the adapter's activity.
 */
class OutlineTopicActivityCloseCoroutine(
    private val adapter: OutlineTopicAdapter,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        KeyboardUtils.hideSoftInput(OutlineTopicAdapter.contextOf(adapter) as? Activity)
    }
}
