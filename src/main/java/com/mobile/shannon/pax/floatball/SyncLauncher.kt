/*
 * Turns a two-argument callback into a main-thread coroutine that runs FloatWritingSyncSuspend
 * with the sync button and the first argument.
 */
package com.mobile.shannon.pax.floatball

import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SyncLauncher(private val mSyncBtn: ImageView) : (Any?, String?) -> Unit {
    override fun invoke(param1: Any?, param2: String?) {
        // The second argument is ignored.
        GlobalScope.launch(Dispatchers.Main) {
            FloatWritingSyncSuspend(mSyncBtn, param1)
        }
    }
}
