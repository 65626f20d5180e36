/*
 * Deletes a read mark through ReadController. Once its callback fires, switches to the main
 * dispatcher in the context's scope and runs DeleteReadMarkCoroutine for the same mark.
 */
package com.mobile.shannon.pax.read

import android.content.Context
import com.mobile.shannon.pax.controllers.ReadController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.CommonUtils

suspend fun CreateReadMarkContinuation(context: Context, markId: Int, markType: String?) {
    ReadController.deleteReadMark(markId) {
        CommonUtils.getScope(context).launch(Dispatchers.Main) {
            DeleteReadMarkCoroutine(context, markId, markType).run()
        }
    }
}
