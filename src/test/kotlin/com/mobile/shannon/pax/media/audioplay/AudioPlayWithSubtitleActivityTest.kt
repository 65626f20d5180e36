package com.mobile.shannon.pax.media.audioplay

import android.net.Uri
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.pitaya.appwriter.StandInBackend
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.common.Audio
import com.mobile.shannon.pax.read.openReadFile
import com.mobile.shannon.pax.write.WriterSignIn
import android.app.Activity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.net.URL

/**
 * Job 10.1: an audio opened from a list shows its subtitles from the server, the line being
 * played is marked as the player moves on, and like and collect reach the server.
 */
@RunWith(RobolectricTestRunner::class)
class AudioPlayWithSubtitleActivityTest {

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun subtitlesFollowThePlayerAndLikeAndCollectAreKept() {
        AccountSteps.signedOut()
        AccountSteps.signInByPhone("13800001011")
        // The subtitles scroll to the line played; frames that ran by themselves would move the
        // clock, and the player with it, to the end before the test looks.
        ShadowChoreographer.setPaused(true)
        val app = RuntimeEnvironment.getApplication()
        val playUrl = StandInBackend.server.baseUrl() + "files/audio/a1.mp3"
        // The player is the device's: it is told how long the audio is.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(playUrl)), ShadowMediaPlayer.MediaInfo(20_000, 0))
        // As a list entry of an audio not yet collected gives it.
        // A screen of the app opens it through the read router, as its lists do.
        val list = Robolectric.buildActivity(Activity::class.java).get()
        openReadFile(list, Audio(id = "a1", playUrl = playUrl, title = "Morning at the Market", collectId = 0))
        val player = AccountSteps.open(AudioPlayWithSubtitleActivity::class.java, shadowOf(list).nextStartedActivity)

        AccountSteps.idleUntil("the subtitles") { player.mAudioPlayFragment.subtitleAdapter?.data?.size == 3 }
        val adapter = player.mAudioPlayFragment.subtitleAdapter!!
        assertEquals(listOf("The market opens before the sun is up.", "Farmers stack apples in bright red pyramids.",
            "By nine o'clock the bread is sold out."), adapter.data.map { it.content })
        // The first line takes 8 words at 400 ms: at 3.3 s the second line (row 2, after the header) plays.
        WriterSignIn.idleUntil { player.mAudioPlayFragment.player?.isPlaying == true }
        player.mAudioPlayFragment.player!!.seekTo(3300)
        WriterSignIn.idleUntil { adapter.currentPosition == 2 }

        for (id in listOf(R.id.mBackBtn, R.id.mMoreBtn, R.id.mPlayBtn, R.id.mLikeBtn, R.id.mCollectBtn)) {
            AccountSteps.assertOnScreen(player.findViewById(id)!!)
        }
        player.findViewById<android.view.View>(R.id.mLikeBtn)!!.performClick()
        player.findViewById<android.view.View>(R.id.mCollectBtn)!!.performClick()
        AccountSteps.idleUntil("the like and the collect on the server") {
            val counts = URL(StandInBackend.server.baseUrl() + "discover/action_count?type=audio&id=a1").readText()
            counts.contains("\"like_count\":1") && counts.contains("\"collect_count\":1")
        }
        AccountSteps.idleUntil("the collect shown") { ShadowToast.showedToast("Added to collection") }
    }
}
