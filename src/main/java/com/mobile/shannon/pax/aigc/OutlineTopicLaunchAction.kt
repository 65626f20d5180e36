/*
 * A zero-argument action that starts OutlineTopicActivityCloseCoroutine on the main dispatcher, in
 * the scope tied to the adapter's context. The keyboard work therefore runs on the main thread,
 * whichever thread invokes the action.
 */
package com.mobile.shannon.pax.aigc

import com.mobile.shannon.base.utils.CoroutineUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda

/**
 * Hides the soft keyboard on the main thread.
 */
class OutlineTopicLaunchAction(private val adapter: OutlineTopicAdapter) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        CoroutineUtils.scopeOf(OutlineTopicAdapter.contextOf(adapter))
            .launch(Dispatchers.Main, block = OutlineTopicActivityCloseCoroutine(adapter))
    }
}
