/*
 * Reads text aloud through a cloud speech synthesizer and plays the returned PCM audio through a
 * local player. A stored access token is required, and when it is missing the user sees a hint
 * while a token refresh runs in the background. Each speak call first tears down the previous
 * request and drops its queued audio. It then builds a new synthesizer whose callback pushes audio
 * chunks into the player's queue. A single callback object is shared across requests and always
 * points at the most recent synthesizer.
 */
package com.mobile.shannon.pax.controllers.tts

import android.content.Context
import android.util.Log

import com.mobile.shannon.base.BaseLayerDelegate
import com.alibaba.idst.util.NlsClient
import com.alibaba.idst.util.SpeechSynthesizer
import com.alibaba.idst.util.SpeechSynthesizerCallback
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.BaseController
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.read.appearance.ReadFontUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import app.api.PaxApiClient
import app.api.AliyunTokenApi

object TtsAudioController : BaseController() {

    // The token is kept in the "pax_common" store; switch to it before reading
    var aliyunToken: String? = run {
        // This rebinds the shared SharedPrefsManager state for every later caller, and it is never
        // switched back afterwards.
        if (SharedPrefsManager.currentSpName != "pax_common") {
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences(
                "pax_common", Context.MODE_PRIVATE
            )
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.currentSpName = "pax_common"
        }
        // A missing key yields an empty string, which speak treats as no token; the value is read
        // once, when the object first initialises.
        SharedPrefsManager.sharedPreferences.getString("ALIYUN_NLS_ACCESS_TOKEN", "")
    }

    val speechService by lazy {
        PaxApiClient.createService(AliyunTokenApi::class.java)
    }

    private val nlsClient by lazy {
        NlsClient()
    }

    /**
     * The callback is reused for every request; its speechSynthesizer field is what lets the
     * completion, failure and next speak calls stop the active request.
     */
    private val speechCallback = object : SpeechSynthesizerCallback {
        var speechSynthesizer: SpeechSynthesizer? = null

        override fun onSynthesisStarted(p0: String?, p1: Int) {
            Log.i("PaxAudioController", "onSynthesisStarted: $p0, $p1")
        }

        override fun onSynthesisCompleted(p0: String?, p1: Int) {
            Log.i("PaxAudioController", "onSynthesisCompleted: $p0, $p1")
            speechSynthesizer?.stop()
        }

        override fun onBinaryReceived(p0: ByteArray?, p1: Int) {
            Log.i("PaxAudioController", "onBinaryReceived: $p0, $p1")
            Log.d("TTSAudioPlayer", "data enqueue.")
            // Each chunk is handed to the player exactly as received.
            audioPlayer.queue.offer(p0)
        }

        override fun onChannelClosed(p0: String?, p1: Int) {
            Log.i("PaxAudioController", "onChannelClosed: $p0, $p1")
        }

        override fun onTaskFailed(p0: String?, p1: Int) {
            Log.i("PaxAudioController", "onTaskFailed: $p0, $p1")
            p1.run {
                // Failure code 10000002 gets the same hint and background token refresh as a
                // missing token in speak; the synthesizer is stopped in every failure case.
                if (p1 == 10000002) {
                    ToastUtil.show(PaxApplication.instance().getString(R.string.tts_intial_hint), false)
                    GlobalScope.launch(Dispatchers.IO) {
                        RefreshNlsTokenAction().refreshAliyunNlsToken()
                    }
                }
            }
            speechSynthesizer?.stop()
        }

        override fun onMetaInfo(p0: String?, p1: Int) {
            Log.i("PaxAudioController", "onMetaInfo: $p0, $p1")
        }
    }

    private val audioPlayer by lazy {
        TtsAudioPlayer()
    }

    /**
     * Blank text is ignored, and a missing token only triggers a refresh, so the text is not
     * spoken on that call.
     */
    fun speak(txt: String) {
        if (txt.isBlank()) {
            return
        }
        if (aliyunToken.isNullOrBlank()) {
            ToastUtil.show(PaxApplication.instance().getString(R.string.tts_intial_hint), false)
            GlobalScope.launch(Dispatchers.IO) {
                RefreshNlsTokenAction().refreshAliyunNlsToken()
            }
            return
        }
        val systemVolumeInfo = AppFunctionHelper.getSystemVolumeInfo()
        // The hint appears at or below one tenth of the maximum; for example, with a maximum of
        // 20, a current volume of 2 or less shows it.
        if (systemVolumeInfo.musicVolumeCurrent <= systemVolumeInfo.musicVolumeMax / 10) {
            ToastUtil.show(PaxApplication.instance().getString(R.string.low_volume_hint), false)
        }
        // The previous request is cancelled so its callbacks stop feeding audio into the queue
        // about to be cleared.
        speechCallback.speechSynthesizer?.run {
            cancel()
            stop()
        }
        // Clearing the queue and flushing the track stops leftover audio from the previous text
        // playing before the new text.
        audioPlayer.queue.clear()
        with(audioPlayer.track) {
            pause()
            flush()
            Log.d("TTSAudioPlayer", "paused.")
        }
        val speechSynthesizer = nlsClient.createSynthesizerRequest(speechCallback)
        // This is set before start so callbacks arriving during synthesis stop this request and
        // not an older one.
        speechCallback.speechSynthesizer = speechSynthesizer
        speechSynthesizer.setToken(aliyunToken)
        speechSynthesizer.setAppkey("YOUR_ALIYUN_NLS_APPKEY")
        speechSynthesizer.setVoice(
            if (FeatureFlags.isBritishPronunciation()) {
                "Luca"
            } else {
                "Andy"
            }
        )
        speechSynthesizer.setText(txt)
        speechSynthesizer.setSampleRate("16000")
        speechSynthesizer.setFormat("pcm")
        speechSynthesizer.setVolume(100)
        // Each speed step raises the rate by 200 from -1000: speed 2 gives -600, while 5 or more,
        // or any negative value, gives 0.
        speechSynthesizer.setSpeechRate(
            when (ReadFontUtils.readAloudSpeed) {
                0 -> {
                    -1000
                }

                1 -> {
                    -800
                }

                2 -> {
                    -600
                }

                3 -> {
                    -400
                }

                4 -> {
                    -200
                }

                else -> {
                    0
                }
            }
        )
        // A negative result means the request did not start, so it is stopped right away.
        val startSpeechRet = speechSynthesizer.start()
        if (startSpeechRet < 0) {
            ToastUtil.show(PaxApplication.instance().getString(R.string.launch_synthesizer_failed), false)
            speechSynthesizer.stop()
        }
        // This event is reported after each attempt that passed the text and token checks,
        // whatever start returned.
        AnalysisTracker.reportEvent(
            AnalysisCategory.TRANSLATE, AnalysisEvent.READ_ALOUD, arrayListOf("第三方语音合成划句朗读")
        )
    }
}
