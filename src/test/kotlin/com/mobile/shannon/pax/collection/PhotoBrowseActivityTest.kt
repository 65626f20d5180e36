package com.mobile.shannon.pax.collection

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.pitaya.appwriter.StandInBackend
import com.mobile.shannon.pax.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Job 10.4: an image opened full-screen is saved on a long press (downloaded, then put in the gallery). */
@RunWith(RobolectricTestRunner::class)
class PhotoBrowseActivityTest {

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun longPressSavesTheImage() {
        AccountSteps.signedOut()
        val url = StandInBackend.server.baseUrl() + "files/solid/33658A.png"
        // As a user page's avatar opens it: saving allowed.
        val intent = Intent(RuntimeEnvironment.getApplication(), PhotoBrowseActivity::class.java)
            .putExtra("PHOTO_URL", url).putExtra("DISABLE_MENU", false)
        val photo = AccountSteps.open(PhotoBrowseActivity::class.java, intent)
        val view = photo.findViewById<View>(R.id.mPhotoView)!!

        // A press held on the picture (the photo view reads gestures, not the view's long click).
        val down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 100f, 100f, 0)
        view.dispatchTouchEvent(down)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        AccountSteps.idleUntil("the save's toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        val saved = photo.externalCacheDir!!.walkTopDown().filter { it.isFile && it.name == "33658A.png" }.toList()
        assertEquals(1, saved.size)
        assertTrue(saved[0].length() > 0)
    }
}
