/*
 * Plays a book's audio part by part and keeps up to five PartPlayers in a bounded FIFO queue.
 * playPart sets the current part and offset, releases every other queued player, and either starts
 * the cached player or calls preparePart. preparePart uses a cached mp3 or starts a background
 * download. Each PartPlayer carries callbacks into the controller: preparation starts the part
 * only if it is still current, and completion advances currentPlayingPart and plays the next part.
 * Speed is an index into a fixed list and is applied on each start.
 */
package com.mobile.shannon.pax.read.bookread.booklisten

import android.media.MediaPlayer
import android.os.Build
import android.util.Log
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.read.bookread.BookReadBaseActivity
import com.mobile.shannon.pax.read.bookread.BookReadUserInfoReceiver
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PlaybackController(context: BookReadBaseActivity) {

    /**
     * Capacity is five and offer fails when the queue is full, so preparePart evicts and releases
     * the oldest entry at size five before offering.
     */
    val playQueue = LinkedBlockingQueue<PartPlayer>(5)

    /**
     * Index into the current book's parts list.
     */
    var currentPlayingPart = 0
    /**
     * Start position in milliseconds, passed to MediaPlayer.seekTo; it is reset to zero when a
     * part completes.
     */
    var currentPlayingTimeOffset: Long = 0

    val playSpeedList = arrayListOf(0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f)
    /**
     * Starts at 1.0f. Readers take the index modulo the list size, so an index of 7 still picks
     * 0.75f.
     */
    var currentPlaySpeedIndex = 2

    fun getCurrentMediaPlayer(): MediaPlayer? {
        return playQueue.find { part ->
            part.part == currentPlayingPart
        }?.player
    }

    /**
     * With the default index this yields "1.0x".
     */
    fun getPlaySpeedText(): String {
        return "${playSpeedList[currentPlaySpeedIndex % playSpeedList.size]}x"
    }

    /**
     * A negative part or offset keeps the current value: Pair(-1, 3000) stays on the same part and
     * seeks to 3 seconds.
     */
    fun playPart(pair: Pair<Int, Long>) {
        val part = pair.first
        val offset = pair.second

        Log.e("jsmith", "play part:$part, offset:$offset")

        if (part >= 0) {
            currentPlayingPart = part
        }
        if (offset >= 0) {
            currentPlayingTimeOffset = offset
        }
        Log.e(
            "jsmith",
            "play mCurrentPlayingPart:$currentPlayingPart, mCurrentPlayingTimeOffset=$currentPlayingTimeOffset"
        )

        var hasPlayerCache = false
        // LinkedBlockingQueue iterators are weakly consistent, so removing entries inside forEach
        // does not throw. Every part other than the current one is released, which leaves at most
        // the current part queued.
        playQueue.forEach { oldPlayer ->
            if (oldPlayer.part != currentPlayingPart) {
                Log.e("jsmith", "play part pause:${oldPlayer.part}")
                oldPlayer.player?.release()
                playQueue.remove(oldPlayer)
            } else {
                hasPlayerCache = true
                Log.e("jsmith", "play part has cache:${oldPlayer.part}")
                startPlayer(oldPlayer.player)
            }
        }
        if (!hasPlayerCache) {
            Log.e("jsmith", "play part has not loaded:$currentPlayingPart")
            preparePart(currentPlayingPart)
        }
    }

    /**
     * Queues a PartPlayer for a part without starting it; playback begins later through the
     * prepared callback or playPart.
     */
    fun preparePart(part: Int) {
        if (part < 0) {
            return
        }
        // runCatching turns an out-of-range index into parts into null, so a part past the end is
        // ignored.
        val audioUrl = runCatching {
            BookReadUserInfoReceiver.currentBook.parts?.get(part)?.playUrl
        }.getOrNull()
        if (audioUrl.isNullOrBlank()) {
            return
        }
        // Skips a part whose url is already queued, which also stops a download that is in
        // progress from being started twice.
        if (playQueue.any { item ->
                item.url == audioUrl
            }) {
            return
        }
        if (playQueue.size == 5) {
            playQueue.poll()?.player?.release()
        }

        Log.e("jsmith", "prepare part:$part, play queue size is ${playQueue.size}")
        val player = PartPlayer(BookReadUserInfoReceiver.currentBook.title(), part, audioUrl).also {
            it.onMediaPlayerPreparedCallback = PlayerPreparedCallback(this, part)
            it.onMediaPlayerCompletedCallback = PlayerCompletedCallback(this, part)
        }
        if (player.player == null) {
            // The cache key is the title plus the part, so "Title_3" maps to "Title_3.mp3"; a null
            // title gives "null_3".
            val name = player.bookName.toString() + "_" + player.part
            if (!player.localPath.isNullOrBlank()) {
                Log.e("pitaya", "jsmith BookPlayer ${player.bookName}-${player.part} mp3 has cache, ok.")
                player.player = player.createPlayer(player.localPath)
            } else {
                if (PartPlayer.getCacheFile(name).exists()) {
                    Log.e("pitaya", "jsmith BookPlayer ${player.bookName}-${player.part} mp3 has cache, ok.")
                    player.localPath = PartPlayer.getCacheFile(name).absolutePath
                    player.player = player.createPlayer(player.localPath)
                } else {
                    Log.e("pitaya", "jsmith BookPlayer ${player.bookName}-${player.part} mp3 need download.")
                    val callback = LocalPathCallback(player)
                    val downloadUrl = player.url
                    if (downloadUrl.isNotBlank()) {
                        val cacheFile = PartPlayer.getCacheFile(name)
                        val task = DownloadMp3Task(downloadUrl, cacheFile, callback)
                        // The download runs on a GlobalScope coroutine, so this method returns at
                        // once. The player stays null until LocalPathCallback fills it, and until
                        // then getCurrentMediaPlayer returns null for this part.
                        GlobalScope.launch {
                            task.run()
                        }
                    }
                }
            }
        }
        // The part is queued before its MediaPlayer exists, so later calls already treat it as
        // loaded.
        playQueue.offer(player)
    }

    /**
     * Does nothing on null. It seeks only when the offset is below the duration: with offset 5000
     * and duration 4000 no seek happens, and playback resumes from the player's own position.
     */
    fun startPlayer(player: MediaPlayer?) {
        if (player != null) {
            Log.e(
                "jsmith",
                "playCurrentPart execute:$currentPlayingPart, $currentPlayingTimeOffset, duration=${player.duration}"
            )
            // Passes notify as false, so a speed failure here shows no toast.
            applyPlaySpeed(player, false)
            if (currentPlayingTimeOffset < player.duration) {
                player.seekTo(currentPlayingTimeOffset.let { if (it > 0) it.toInt() else 0 })
            }
            if (!player.isPlaying) {
                player.start()
            }
        }
    }

    fun applyPlaySpeed(player: MediaPlayer?, notify: Boolean) {
        try {
            // PlaybackParams needs API 23; on older devices the speed stays at the player's
            // default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The params are rewritten only when the current speed differs from the selected
                // one.
                if (player != null && player.playbackParams.speed != playSpeedList[currentPlaySpeedIndex % playSpeedList.size]) {
                    val playbackParams = player.playbackParams
                    playbackParams.speed = playSpeedList[currentPlaySpeedIndex % playSpeedList.size]
                    player.playbackParams = playbackParams
                }
            }
        } catch (t: Throwable) {
            // Any exception from setting params is swallowed, and the toast appears only when
            // notify is true.
            if (notify) {
                ToastUtil.show("调节速度失败，请重试", false)
            }
        }
    }

    /**
     * Starts a part once its player is prepared, but only if that part is still current, so parts
     * prepared ahead of time stay silent.
     */
    private class PlayerPreparedCallback(
        private val controller: PlaybackController,
        private val part: Int
    ) : () -> Unit {
        override fun invoke() {
            Log.e("jsmith", "getMediaPlayer onPrepared: part=$part, mCurrentPlayingPart=${controller.currentPlayingPart}")
            if (controller.currentPlayingPart == part) {
                playCurrentPart(controller)
            }
        }
    }

    private companion object {

        /**
         * Starts every queued entry for the current part, or prepares the part if none is queued;
         * unlike playPart, it releases no other players.
         */
        fun playCurrentPart(controller: PlaybackController) {
            Log.e(
                "jsmith",
                "playCurrentPart:${controller.currentPlayingPart}, ${controller.currentPlayingTimeOffset}"
            )
            Log.e("jsmith", "mPlayQueue:${controller.playQueue}")
            var hasPlayerCache = false
            controller.playQueue.forEach { player ->
                if (player.part == controller.currentPlayingPart) {
                    hasPlayerCache = true
                    controller.startPlayer(player.player)
                }
            }
            if (!hasPlayerCache) {
                Log.e("jsmith", "playCurrentPart has not loaded:${controller.currentPlayingPart}")
                controller.preparePart(controller.currentPlayingPart)
            }
        }
    }

    /**
     * When the current part completes, this moves to the next index with offset zero and plays it.
     * If that index has no url, preparePart returns without queuing anything and playback stops.
     */
    private class PlayerCompletedCallback(
        private val controller: PlaybackController,
        private val part: Int
    ) : () -> Unit {
        override fun invoke() {
            if (part == controller.currentPlayingPart && controller.getCurrentMediaPlayer() != null) {
                Log.e(
                    "jsmith",
                    "getMediaPlayer completed: part=$part, mCurrentPlayingPart=${controller.currentPlayingPart}, mCurrentPlayingPart++"
                )
                controller.currentPlayingPart++
                controller.currentPlayingTimeOffset = 0
                playCurrentPart(controller)
            }
        }
    }
}
