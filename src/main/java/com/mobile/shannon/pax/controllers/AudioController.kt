/*
 * Plays audio through one lazily created MediaPlayer that every call shares, so starting a sound
 * stops the one before it. play sends any url not starting with http to playLocal. For http urls
 * it derives a file in audio_res_cache from a UUID of the url and plays that file if it exists;
 * otherwise it hands the url and file path to PlayAudioCoroutine on an IO coroutine. Only if that
 * cache step throws does play stream the url itself. Both playback paths share the low-volume
 * warning state, set speed on API 23+, and log a read-aloud analytics event for one type label.
 */
package com.mobile.shannon.pax.controllers

import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.util.UUID

/**
 * 音频播放协调器。
 *
 * 1. MediaPlayer 懒加载并复用。
 * 2. 远程资源按链接生成的 UUID 缓存到本地。
 * 3. 本地资源表。
 */
object AudioController {

    /**
     * Last music-volume level a low-volume toast was shown for; -999 can never equal a real
     * reading, so the first low reading always warns, and the same low level is never warned twice
     * in a row.
     */
    private var lastWarnedVolume = -999

    /**
     * Single player made on first use and reused by play, playLocal and stop; STREAM_MUSIC sends
     * it to the music stream, whose volume fields both play paths check.
     */
    private val mediaPlayer = lazy {
        MediaPlayer().apply {
            setAudioStreamType(AudioManager.STREAM_MUSIC)
        }
    }

    /**
     * Maps a name to a file in audio_res_cache under the app cache dir: a null or blank name
     * becomes a millisecond timestamp plus .mp3, a name with any dot is kept, and any other name
     * gets .mp3 added, e.g. "abc" becomes abc.mp3 while "abc.wav" stays as is.
     */
    private fun cacheFileFor(linkName: String?): File {

        val fileName = if (linkName.isNullOrBlank()) {
            "${System.currentTimeMillis()}.mp3"
        } else {
            if (linkName.contains(".")) {
                linkName
            } else {
                "$linkName.mp3"
            }
        }

        return File("${PaxApplication.getInstance().cacheDir?.path}${File.separator}audio_res_cache", fileName)
    }

    /**
     * Builds a stable cache name: the name-based UUID of the url bytes, so one url always gives
     * one name, then everything from the url's first dot onward; with no dot the suffix is empty
     * and cacheFileFor adds .mp3.
     */
    private fun cacheKey(linkUrl: String?): String {
        val suffix = try {
            if (linkUrl != null && linkUrl.contains(".")) {
                linkUrl.substring(linkUrl.indexOf("."))
            } else {
                ""
            }
        } catch (e: Throwable) {
            ""
        }
        val uniqueUUID = UUID.nameUUIDFromBytes(linkUrl?.toByteArray()).toString()
        return "$uniqueUUID$suffix"
    }

    /**
     * Caller-filled table from string id to Int position; putting an id that is already present
     * overwrites its position.
     */
    private val resourceIds = hashMapOf<String, Int>()

    /**
     * Gives null for a null or blank id or one never stored, otherwise the stored position.
     */
    fun getResourceId(id: String?): Int? {
        return if (id.isNullOrBlank() || !resourceIds.containsKey(id)) {
            null
        } else {
            resourceIds[id]
        }
    }

    /**
     * 播放声音。
     */
    fun play(
        url: String?,
        speed: Float? = 1f,
        type: String? = null, isAsyncLoad: Boolean = true,
        onPrepared: (() -> Unit)? = null, onCompletion: (() -> Unit)? = null
    ) {
        url ?: return
        // Any url not beginning with "http", which covers https too, is handed to playLocal as a
        // local path.
        if (!url.startsWith("http")) {
            playLocal(url, speed, type, isAsyncLoad, onPrepared, onCompletion)
            return
        }
        try {
            // The file name comes from cacheKey, so repeated plays of one url look up the same
            // file.
            val targetFile = cacheFileFor(cacheKey(url))
            if (targetFile.exists()) {
                playLocal(
                    targetFile.absolutePath,
                    speed,
                    type,
                    isAsyncLoad,
                    onPrepared,
                    onCompletion
                )
            } else {
                // No cached copy yet: the url and target path go to PlayAudioCoroutine on the IO
                // dispatcher, and play returns without waiting for it.
                GlobalScope.launch(
                    Dispatchers.IO,
                    block = PlayAudioCoroutine(
                        url, targetFile.absolutePath,
                        speed, type, isAsyncLoad,
                        onPrepared, onCompletion
                    )
                )
            }
            // Returning here means the direct streaming below runs only when the cache lookup or
            // launch threw.
            return
        } catch (e: Throwable) {
            // 走缓存失败时改为直接播放在线地址
        }
        if (url.isNotBlank()) {
            try {
                // With max 15, max / 10 is 1 by integer division, so a current of 0 or 1 shows the
                // toast unless that same level was the last one warned.
                val sysVolInfo = AppFunctionHelper.getSystemVolumeInfo()
                val max = sysVolInfo.musicVolumeMax
                val current = sysVolInfo.musicVolumeCurrent
                if (current <= max / 10 && lastWarnedVolume != current) {
                    ToastUtil.showToast(
                        PaxApplication.getInstance().getString(R.string.low_volume_hint),
                        false
                    )
                    lastWarnedVolume = current
                }
                val mediaPlayer = this.mediaPlayer.value
                // stop, seekTo and reset return the shared player to the idle state, so
                // setDataSource can be called on it again whatever it was playing.
                mediaPlayer.stop()
                mediaPlayer.seekTo(0)
                mediaPlayer.reset()
                // Streams the remote url as a Uri through the application context.
                mediaPlayer.setDataSource(
                    PaxApplication.getInstance(), Uri.parse(url)
                )

                try {
                    // PlaybackParams exist only from API 23 (M); a null speed means 1x, and any
                    // error while setting the speed is swallowed so preparing still goes ahead at
                    // the default speed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val params = mediaPlayer.playbackParams
                        params.setSpeed(speed ?: 1f)
                        mediaPlayer.playbackParams = params
                    }
                } catch (e: Throwable) {
                }

                // prepareAsync returns at once and reports through the prepared listener; prepare
                // blocks the calling thread until the source is ready.
                if (isAsyncLoad) {
                    mediaPlayer.prepareAsync()
                } else {
                    mediaPlayer.prepare()
                }
                // This streaming path passes 0 to both listener classes; playLocal passes 1.
                mediaPlayer.setOnPreparedListener(MediaPreparedListener(0, onPrepared))
                mediaPlayer.setOnCompletionListener(PlaybackCompletionListener(onCompletion, 0))
                // Only this exact type label triggers the analytics event, which gets the same
                // label as its single argument.
                if (type == "有声书划句朗读") {
                    AnalysisTracker.trackEvent(
                        AnalysisCategory.TRANSLATE,
                        AnalysisEvent.READ_ALOUD,
                        arrayListOf("有声书划句朗读")
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun playLocal(
        url: String?,
        speed: Float?,
        type: String?,
        isAsyncLoad: Boolean = true,
        onPrepared: (() -> Unit)? = null, onCompletion: (() -> Unit)? = null
    ) {
        // Null or blank paths return without touching the player.
        if (url.isNullOrBlank()) {
            return
        }
        try {
            // Same low-volume check as in play and the same lastWarnedVolume, so a warning shown
            // on either path counts for both.
            val sysVolInfo = AppFunctionHelper.getSystemVolumeInfo()
            val max = sysVolInfo.musicVolumeMax
            val current = sysVolInfo.musicVolumeCurrent
            if (current <= max / 10 && lastWarnedVolume != current) {
                ToastUtil.showToast(
                    PaxApplication.getInstance().getString(R.string.low_volume_hint),
                    false
                )
                lastWarnedVolume = current
            }
            val mediaPlayer = this.mediaPlayer.value
            mediaPlayer.stop()
            mediaPlayer.seekTo(0)
            mediaPlayer.reset()
            // The source here is a plain path string, such as the cached file path that play
            // passes in, not a Uri.
            mediaPlayer.setDataSource(url)

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val params = mediaPlayer.playbackParams
                    params.setSpeed(speed ?: 1f)
                    mediaPlayer.playbackParams = params
                }
            } catch (e: Throwable) {
            }

            if (isAsyncLoad) {
                mediaPlayer.prepareAsync()
            } else {
                mediaPlayer.prepare()
            }
            // Local playback passes 1 to the listener classes, where play's streaming path passes
            // 0.
            mediaPlayer.setOnPreparedListener(MediaPreparedListener(1, onPrepared))
            mediaPlayer.setOnCompletionListener(PlaybackCompletionListener(onCompletion, 1))
            if (type == "有声书划句朗读") {
                AnalysisTracker.trackEvent(
                    AnalysisCategory.TRANSLATE,
                    AnalysisEvent.READ_ALOUD,
                    arrayListOf("有声书划句朗读")
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores or replaces the position for id; getResourceId reads it back.
     */
    fun putResourceId(id: String, position: Int) {
        resourceIds[id] = position
    }

    /** Stops what the player plays; a player never created is left alone. */
    fun stop() {
        if (mediaPlayer.isInitialized()) mediaPlayer.value.stop()
    }
}
