/*
 * Uploads a local image from a file path and hands its URL, or null on failure, to a caller
 * callback while a loading dialog is shown. A type of exactly "ocr" goes through the controller's
 * image OCR call, which takes separate success and failure actions. Any other type goes through a
 * safe API call that returns a Result. Both paths show loading before they start and dismiss it
 * when they finish.
 */
package com.mobile.shannon.pax.write

import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.controllers.uploadImageInDocContinuation
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File
import java.net.URLEncoder

class UploadImgCoroutine(
    private val type: String,
    private val activity: WritingWebActivity,
    private val path: String,
    private val callback: (String?) -> Unit
) {
    suspend fun uploadImg(scope: CoroutineScope) {
        if (type == "ocr") {
            DialogUtil.showLoading(activity)
            scope.launch { UploadImgRequestCoroutine(path, callback).upload() }
        } else {
            DialogUtil.showLoading(activity)
            scope.launch { UploadImgResultCoroutine(path, callback).upload() }
        }
    }

    class UploadImgRequestCoroutine(private val path: String, private val callback: (String?) -> Unit) {
        suspend fun upload() {
            PaxDocController.imageOcr(
                File(path),
                UploadUrlCallback(callback),
                { HideDialogAction(); callback(null) }
            )
        }

        /**
         * Not called on failure: the failure action dismisses loading and passes null to the
         * caller's callback.
         */
        class UploadUrlCallback(private val callback: (String?) -> Unit) : (String) -> Unit {
            override fun invoke(url: String) {
                DialogUtil.dismissLoading()
                // The URL is form-encoded as UTF-8 and each "+" then becomes "%20", so "a b" turns
                // into "a%20b"; literal plus signs were already encoded as %2B.
                callback(URLEncoder.encode(url, "UTF-8").replace("+", "%20"))
            }
        }

        object HideDialogAction : () -> Unit {
            override fun invoke() {
                DialogUtil.dismissLoading()
            }
        }
    }

    class UploadImgResultCoroutine(private val path: String, private val callback: (String?) -> Unit) {
        suspend fun upload() {
            val result = PaxDocController.safeApiCall(true) { uploadImageInDocContinuation(File(path)) }
            if (result is Result.Success) {
                callback(result.data.imageUrl)
            } else {
                callback(null)
            }

            // Loading is dismissed only after the callback has run, on success and on failure
            // alike.
            DialogUtil.dismissLoading()
        }
    }
}
