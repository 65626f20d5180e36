package com.mobile.shannon.pax.controllers

import android.util.Log
import com.mobile.shannon.base.service.BaseRepository
import com.mobile.shannon.base.service.ErrorResponseException
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.util.MimeTypeUtil
import com.mobile.shannon.pax.util.dialog.DialogUtil
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

open class BaseController : BaseRepository() {

    companion object {
        fun createTextRequestBody(param: String) = param.toRequestBody("text/plain".toMediaTypeOrNull())

        fun createFilePart(partName: String, file: File): MultipartBody.Part {
            val fileName = file.name
            var fileMimeType = "*/*"
            val dotIndex = file.name.lastIndexOf(".")
            if (dotIndex >= 0) {
                // the extension keeps its leading dot
                val fileExtension = file.name.substring(dotIndex, file.name.length).lowercase(Locale.getDefault())
                if (fileExtension != "") {
                    // the last matching entry of the table wins
                    for (entry in MimeTypeUtil.MIME_MAP_TABLE) {
                        if (fileExtension == entry[0]) {
                            fileMimeType = entry[1]
                        }
                    }
                }
            }
            val requestFile = file.asRequestBody(fileMimeType.toMediaTypeOrNull())
            return MultipartBody.Part.createFormData(partName, fileName, requestFile)
        }

        /**
         * Lets callers route a call through a given controller instance, so that instance's
         * safeApiCall, including any override, is used.
         */
        suspend fun <T : Any> safeApiCallImpl(controller: BaseController, isShowError: Boolean, block: suspend () -> T): Result<T> =
            controller.safeApiCall(isShowError, block)
    }

    open suspend fun <T : Any> safeApiCall(isShowError: Boolean, block: suspend () -> T): Result<T> {
        // The result is returned as is, and the handling below only adds side effects.
        return safeApiCall(block).also {
            if (it is Result.Error && isShowError) {
                val message = it.exception.message
                val code = it.exception.code
                Log.e("BasePaxRepository", "safeApiCall error: code=$code, msg=$message, source=${it.exception.source}, api=${it.exception.api}")

                // The toast is posted on the main dispatcher because this suspend function may run
                // on any thread. Blank messages and codes 1001 and 1004 get no toast.
                GlobalScope.launch(Dispatchers.Main) {
                    if (!message.isNullOrBlank() && code != 1001 && code != 1004) {
                        ToastUtil.showToast(it.exception.message, false)
                    }
                }

                when (code) {
                    401 -> {
                        // Logout is skipped only when the wrapped error response carries code 2002
                        // or 2003. A missing cause or response still logs out.
                        val dataErrorResponse = (it.exception.cause as? ErrorResponseException)?.dataErrorResponse
                        if (dataErrorResponse?.code != 2002 && dataErrorResponse?.code != 2003) {
                            UserController.logout(it.exception.message)
                        }
                    }

                    1001 -> {
                        (PaxBaseActivity.currentActivity as? PaxBaseActivity)?.launch(Dispatchers.Main) {
                            DialogUtil.showMembershipUpgradeDialog(
                                context = PaxBaseActivity.currentActivity,
                                content = it.exception.message.toString(),
                                source = (if (!it.exception.source.isNullOrBlank()) it.exception.source else it.exception.api).toString(),
                            )
                        }
                    }
                }
            }
        }
    }
}
