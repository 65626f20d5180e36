/*
 * Callback with no arguments that starts a coroutine in the context's scope, because invoke cannot
 * suspend but CreateReadMarkContinuation must.
 */
package com.mobile.shannon.pax.read

import android.content.Context
import kotlinx.coroutines.launch
import app.util.CommonUtils

internal class ReadMarkDeleteLauncher(
    private val context: Context,
    private val markId: Int,
    private val markType: String?
) : () -> Unit {
    override fun invoke() {
        CommonUtils.getScope(context).launch {
            CreateReadMarkContinuation(context, markId, markType)
        }
    }
}
