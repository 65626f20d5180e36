/*
 * Holds one book part's audio: its remote url, an optional local file path, and the MediaPlayer
 * built from that file. The player's listeners forward prepare and completion events to two
 * callback fields. The listeners read those fields when an event fires, so a callback set after
 * createPlayer still takes effect. The companion maps part names to mp3 files in the app cache.
 */
package com.mobile.shannon.pax.read.bookread.booklisten

import android.media.MediaPlayer
import com.mobile.shannon.pax.PaxApplication
import java.io.File

class PartPlayer(
    val bookName: String?,
    val part: Int,
    val url: String
) {

    /**
     * Stays null until a local file path is known and createPlayer has been run on it.
     */
    var player: MediaPlayer? = null

    var localPath: String? = null

    var onMediaPlayerPreparedCallback: (() -> Unit)? = null

    var onMediaPlayerCompletedCallback: (() -> Unit)? = null

    /**
     * Returns null for a null or blank path. Otherwise prepare() runs synchronously, so the call
     * blocks until the file is ready and may throw on an unreadable path.
     */
    fun createPlayer(path: String?): MediaPlayer? {
        if (path.isNullOrBlank()) {
            return null
        }
        return MediaPlayer().also { player ->
            player.setDataSource(path)
            player.prepare()
            player.setOnPreparedListener { onMediaPlayerPreparedCallback?.invoke() }
            player.setOnCompletionListener { onMediaPlayerCompletedCallback?.invoke() }
        }
    }

    /**
     * Compares all seven properties, including the mutable player, localPath and callback fields.
     * Two parts with the same url therefore stop being equal once only one of them has a player.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PartPlayer) {
            return false
        }
        return bookName == other.bookName &&
                part == other.part &&
                url == other.url &&
                player == other.player &&
                localPath == other.localPath &&
                onMediaPlayerPreparedCallback == other.onMediaPlayerPreparedCallback &&
                onMediaPlayerCompletedCallback == other.onMediaPlayerCompletedCallback
    }

    /**
     * Mixes the same seven fields as equals with the usual multiplier of 31. For example, a null
     * bookName and part 2 give 0*31+2 = 2 before the url is mixed in. The result changes whenever
     * a mutable field is reassigned.
     */
    override fun hashCode(): Int {
        var result = bookName?.hashCode() ?: 0
        result = result * 31 + part
        result = result * 31 + url.hashCode()
        result = result * 31 + (player?.hashCode() ?: 0)
        result = result * 31 + (localPath?.hashCode() ?: 0)
        result = result * 31 + (onMediaPlayerPreparedCallback?.hashCode() ?: 0)
        result = result * 31 + (onMediaPlayerCompletedCallback?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BookPlayer(bookname=$bookName, part=$part, url=$url, player=$player, localPath=$localPath" +
                ", onMediaPlayerPreparedCallback=$onMediaPlayerPreparedCallback" +
                ", onMediaPlayerCompletedCallback=$onMediaPlayerCompletedCallback)"
    }

    companion object {

        /**
         * Returns a file under cacheDir/book_listen_cache, which it makes, so that parts downloaded
         * at once don't race to make it. "Book_3" gives "Book_3.mp3" and "a.mp3"
         * stays as it is. A blank name gets a timestamp name, so each such call gives a different
         * file.
         */
        fun getCacheFile(chapterName: String?): File {
            return File(
                File("${PaxApplication.getInstance().cacheDir?.path}${File.separator}book_listen_cache").apply { mkdirs() },
                if (chapterName.isNullOrBlank()) {
                    "${System.currentTimeMillis()}.mp3"
                } else {
                    if (chapterName.endsWith(".mp3")) {
                        chapterName
                    } else {
                        "$chapterName.mp3"
                    }
                }
            )
        }
    }
}
