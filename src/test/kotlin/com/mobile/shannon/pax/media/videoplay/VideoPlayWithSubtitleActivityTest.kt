package com.mobile.shannon.pax.media.videoplay

import android.view.View
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.pitaya.appwriter.StandInBackend
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.common.Video
import com.mobile.shannon.pax.read.openReadFile
import android.app.Activity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.net.URL

/** Job 10.2: a video opened from a list shows its subtitle list from the server; like and collect reach the server. */
@RunWith(RobolectricTestRunner::class)
class VideoPlayWithSubtitleActivityTest {

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun subtitlesAreListedAndLikeAndCollectAreKept() {
        // Signing out first makes the sign-in below start from no account, whatever state came
        // before.
        AccountSteps.signedOut()
        AccountSteps.signInByPhone("13800001021")
        val app = RuntimeEnvironment.getApplication()
        // A screen of the app opens it through the read router, as its lists do.
        val list = Robolectric.buildActivity(Activity::class.java).get()
        val playUrl = StandInBackend.server.baseUrl() + "files/video/v1.mp4"
        // The player is the device's: it is told how long the video is.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(playUrl), ShadowMediaPlayer.MediaInfo(20_000, 0))
        openReadFile(list, Video(id = "v1", playUrl = playUrl, title = "How Bees Talk"))
        val video = AccountSteps.open(VideoPlayWithSubtitleActivity::class.java, shadowOf(list).nextStartedActivity)

        // readResponse is set once the screen's request is answered, so waiting on it puts the
        // subtitle check after the data has arrived.
        AccountSteps.idleUntil("the subtitles and the counts") { video.readResponse != null }
        assertEquals(listOf("A honeybee dances to tell the hive where flowers are.", "The angle of the dance points toward the sun.",
            "A longer dance means the flowers are farther away."), video.mLrcListAdapter.data.map { it.content })

        for (id in listOf(R.id.mBackBtn, R.id.mLrcList, R.id.mPlayBtn, R.id.mLikeBtn, R.id.mCollectBtn)) {
            AccountSteps.assertOnScreen(video.findViewById(id)!!)
        }
        video.findViewById<View>(R.id.mLikeBtn)!!.performClick()
        video.findViewById<View>(R.id.mCollectBtn)!!.performClick()
        // The counts are read from the server over HTTP, not from the screen, and polled because
        // the like and collect requests finish in the background.
        AccountSteps.idleUntil("the like and the collect on the server") {
            val counts = URL(StandInBackend.server.baseUrl() + "discover/action_count?type=video&id=v1").readText()
            counts.contains("\"like_count\":1") && counts.contains("\"collect_count\":1")
        }
        AccountSteps.idleUntil("the collect shown") { ShadowToast.showedToast("Added to collection") }
        // Checked last, after both waits, so the screen has had time to update the count it shows.
        assertEquals("1", video.findViewById<android.widget.TextView>(R.id.mLikeCountTv)!!.text.toString())
    }
}
