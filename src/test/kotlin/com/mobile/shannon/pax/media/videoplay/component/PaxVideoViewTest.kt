/*
 * Checks PaxVideoView's restart on a finished video with Robolectric's shadow media player and no
 * server. A one-second clip is registered for a cache-file path, started, and the main looper is
 * advanced until playback ends; restart must then move the play state from completed straight to
 * playing.
 */
package com.mobile.shannon.pax.media.videoplay.component

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import xyz.doikki.videoplayer.player.BaseVideoView
import java.io.File
import java.time.Duration

/** The replay of a video sentence: a finished video plays again from the start and shows as playing. */
@RunWith(RobolectricTestRunner::class)
class PaxVideoViewTest {

    @Test
    fun replayAfterTheEndShowsPlayingAgain() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val url = File(activity.cacheDir, "sentence.mp4").path
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(1_000, 0))
        val video = PaxVideoView(activity)
        activity.setContentView(video)
        video.setUrl(url)
        video.start()
        // Two seconds of looper time is past the 1 000 ms duration, so the shadow player reaches
        // completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(BaseVideoView.STATE_PLAYBACK_COMPLETED, video.currentPlayState)

        video.restart()
        // No idling comes between, so restart itself must set the playing state.
        assertEquals(BaseVideoView.STATE_PLAYING, video.currentPlayState)
    }
}
