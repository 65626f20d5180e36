/*
 * Handles a USN response by starting a background sync on the IO dispatcher and handing over the
 * response and the onSuccess callback.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.GetUsnResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UsnResponseHandler(private val onSuccess: () -> Unit) : (GetUsnResponse) -> Unit {
    override fun invoke(response: GetUsnResponse) {
        // invoke returns at once, and the launched work belongs to GlobalScope, so no caller's
        // lifecycle cancels it.
        GlobalScope.launch(Dispatchers.IO, block = SyncAllWithUsnCheckLambda(response, onSuccess))
    }
}
