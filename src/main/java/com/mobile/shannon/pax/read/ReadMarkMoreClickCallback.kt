/*
 * Handles the response to closing a read mark. It ignores the response body and, in the context's
 * scope on the main dispatcher, builds a ReadMarkPrivateNotifyCoroutine from the mark's type, id
 * and content.
 */
package com.mobile.shannon.pax.read

import android.content.Context
import com.mobile.shannon.pax.entity.BasicResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.mobile.shannon.base.utils.CoroutineUtils

class ReadMarkMoreClickCallback(
    private val context: Context,
    private val markType: String?,
    private val markId: Int,
    private val markContent: String?,
) : (BasicResponse) -> Unit {

    override fun invoke(response: BasicResponse) {
        CoroutineUtils.getScope(context).launch(Dispatchers.Main) {
            ReadMarkPrivateNotifyCoroutine(context, markType, markId, markContent)
        }
    }

}
