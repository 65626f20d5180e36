/*
 * Fetches a fresh speech-service token through TtsAudioController's wrapped API call and, on
 * success, stores it in two places: TtsAudioController.aliyunToken and the "pax_common"
 * preferences file under "ALIYUN_NLS_ACCESS_TOKEN". A failed result leaves both the in-memory
 * token and the stored token unchanged.
 */
package com.mobile.shannon.pax.controllers.tts

import android.content.Context
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.base.BaseLayerDelegate

class RefreshNlsTokenAction {

    suspend fun refreshAliyunNlsToken() {
        val tokenResult = TtsAudioController.safeApiCall(false) {
            TtsAudioController.speechService.getAliyunToken()
        }
        if (tokenResult is Result.Success) {
            TtsAudioController.aliyunToken = tokenResult.data.token
            // Point the preferences helper at the "pax_common" file before writing the token
            if (SharedPrefsManager.fileName != "pax_common") {
                val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences(
                    "pax_common", Context.MODE_PRIVATE
                )
                // All three helper fields are replaced together, so the helper stays pointed at
                // "pax_common" for any later reads and writes.
                SharedPrefsManager.sharedPreferences = sharedPreferences
                SharedPrefsManager.editor = sharedPreferences.edit()
                SharedPrefsManager.fileName = "pax_common"
            }
            SharedPrefsManager.put(tokenResult.data.token, "ALIYUN_NLS_ACCESS_TOKEN")
        }
    }
}
