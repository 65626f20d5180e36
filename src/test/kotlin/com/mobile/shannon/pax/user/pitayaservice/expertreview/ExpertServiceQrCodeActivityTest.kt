package com.mobile.shannon.pax.user.pitayaservice.expertreview

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Job 3.14: an expert service item opens the page that names the helper's WeChat ID for the
 * service; its QR code is saved to the gallery.
 */
@RunWith(RobolectricTestRunner::class)
class ExpertServiceQrCodeActivityTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun translationServiceShowsTheContactAndSavesItsQrCode() {
        val app = RuntimeEnvironment.getApplication()
        val from = AccountSteps.open(Activity::class.java)
        ExpertServiceQrCodeActivity.start(from, "translate")
        val page = AccountSteps.open(ExpertServiceQrCodeActivity::class.java, shadowOf(from).nextStartedActivity)
        assertEquals(app.getString(R.string.translate), page.findViewById<TextView>(R.id.mTitleTv)!!.text.toString())
        assertTrue(page.findViewById<TextView>(R.id.mDescTv)!!.text.contains("examplehelper", ignoreCase = true))

        page.findViewById<View>(R.id.mSaveBtn)!!.performClick()
        AccountSteps.idleUntil("the saved toast") { ShadowToast.showedToast(app.getString(R.string.file_saved)) }
        // A QR code that can't be drawn is not saved: the page says so instead.
        page.findViewById<View>(R.id.mQrCodeLayout)!!.layout(0, 0, 0, 0)
        page.findViewById<View>(R.id.mSaveBtn)!!.performClick()
        AccountSteps.idleUntil("the failure's toast") { ShadowToast.showedToast(app.getString(R.string.image_empty)) }
    }
}
