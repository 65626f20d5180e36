/*
 * Holds an owner, a target and a payload typed as Any, and run() casts them by callOff: 0 opens a
 * shared delta document, 1 delivers a Retrofit response, and any other value delivers a failure.
 * Callers must pass objects whose types match the chosen branch, or the casts throw
 * ClassCastException.
 */
package com.mobile.shannon.pax.write

import com.mobile.shannon.pax.entity.doc.SharePaxDocResponse
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.common.DeltaFile
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.share.DocH5ShareInfo
import com.mobile.shannon.base.utils.CoroutineUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

// Runs one of several deferred actions, selected by callOff.
internal class CallbackRunnable(
    private val owner: Any,
    private val target: Any,
    private val payload: Any,
    private val callOff: Int,
) : Runnable {
    override fun run() {
        when (callOff) {
            0 -> {
                val writingActivity = owner as WritingWebActivity
                val docH5ShareInfo = target as DocH5ShareInfo
                val res = payload as SharePaxDocResponse
                // The document and its DeltaFile metadata both use the share info's id converted
                // to Long, and the metadata is marked as shared with the response URL as its text.
                CoroutineUtils.startDoc(
                    writingActivity,
                    PaxDoc(PaxFileType.DELTA.requestType, docH5ShareInfo.id.toLong(), metadata = DeltaFile(id = docH5ShareInfo.id.toLong(), name = docH5ShareInfo.title, share = true, shareUrl = res.url.toString()))
                )
            }

            1 -> {
                val call = owner as Call<Any?>
                val okHttpCallback = target as Callback<Any?>
                val it = payload as Response<Any?>
                // When call.isCanceled is true, the response is dropped and onFailure gets
                // IOException("Canceled") instead of onResponse.
                if (call.isCanceled) {
                    okHttpCallback.onFailure(call, IOException("Canceled"))
                } else {
                    okHttpCallback.onResponse(call, it)
                }
            }

            else -> {
                // Every callOff other than 0 and 1, negatives included, lands here: owner is the
                // Call, target its Callback and payload the Throwable passed to onFailure.
                val okHttpCall2 = owner as Call<Any?>
                val okHttpCallback2 = target as Callback<Any?>
                val it2 = payload as Throwable
                okHttpCallback2.onFailure(okHttpCall2, it2)
            }
        }
    }
}
