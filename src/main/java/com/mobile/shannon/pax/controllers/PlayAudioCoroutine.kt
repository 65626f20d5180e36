/*
 * Downloads the audio at url into the cache file at path, then plays that local copy through
 * AudioController.playLocal on the main dispatcher with the given speed, type, load mode and
 * callbacks.
 */
package com.mobile.shannon.pax.controllers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** 下载音频到缓存后在主线程播放 */
class PlayAudioCoroutine(
    private val url: String,
    private val path: String,
    private val speed: Float?,
    private val type: String?,
    private val isAsyncLoad: Boolean,
    private val onPrepared: (() -> Unit)?,
    private val onCompletion: (() -> Unit)?
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        var localPath: String? = null
        Mp3DownloadToCacheLambda(url, File(path)) { localPath = it }()
        // localPath is read right after the download call, so playback happens only if the
        // callback set a path by then; otherwise the method returns and neither callback runs.
        val target = localPath ?: return
        withContext(Dispatchers.Main) {
            AudioController.playLocal(target, speed, type, isAsyncLoad, onPrepared, onCompletion)
        }
    }
}
