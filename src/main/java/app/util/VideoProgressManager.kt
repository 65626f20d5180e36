package app.util

import xyz.doikki.videoplayer.player.ProgressManager

/**
 * Keeps each video's playback position by url for as long as the process runs, so a player
 * built again for the same url resumes where it stopped.
 */
class VideoProgressManager : ProgressManager() {
    override fun saveProgress(url: String?, progress: Long) {
        if (url.isNullOrBlank()) return
        if (progress == 0L) {
            progressByUrl.remove(url)
        } else {
            progressByUrl[url] = progress
        }
    }

    override fun getSavedProgress(url: String?): Long {
        return progressByUrl[url ?: return 0L] ?: 0L
    }

    companion object {
        private val progressByUrl = HashMap<String, Long>()
    }
}
