/*
 * Suspends while the controller sets the mark's open flag to false, passing the mark data on to
 * ReadMarkMoreClickCallback for the response.
 */
package com.mobile.shannon.pax.read

import android.content.Context
import com.mobile.shannon.pax.controllers.ReadController

class ReadMarkMoreClickCoroutine(
    private val context: Context,
    private val markId: Int,
    private val markType: String?,
    private val markContent: String?
) {
    suspend operator fun invoke() {
        ReadController.setReadMarkOpen(markId, false, ReadMarkMoreClickCallback(context, markType, markId, markContent))
    }

}
