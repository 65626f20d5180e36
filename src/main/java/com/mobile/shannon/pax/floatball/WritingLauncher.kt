/*
 * Turns a two-argument callback into a main-thread coroutine that runs FloatWritingOpenSuspend
 * with the first argument and the stored context.
 */
package com.mobile.shannon.pax.floatball

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class WritingLauncher(private val context: Context) : (Any?, String?) -> Unit {
    override fun invoke(param1: Any?, param2: String?) {
        // The second argument is ignored.
        GlobalScope.launch(Dispatchers.Main) {
            FloatWritingOpenSuspend(param1, context)
        }
    }
}
