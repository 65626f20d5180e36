package com.mobile.shannon.pax.user.pitayaservice.expertreview

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.mywork.MyWorkChooseActivity
import com.mobile.shannon.pax.util.isChinese
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The expert review order page: the type the page was started for is priced for the first word
 * limit, and a quicker turnaround is priced again; the document comes from the works picker.
 */
@RunWith(RobolectricTestRunner::class)
class ExpertReviewTaskReleaseActivityTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun aTranslationIsPricedForItsTurnaround() {
        AccountSteps.signInByPhone("13800003141")
        val from = AccountSteps.open(Activity::class.java)
        ExpertReviewTaskReleaseActivity.start(from, "translate")
        val page = AccountSteps.open(ExpertReviewTaskReleaseActivity::class.java, shadowOf(from).nextStartedActivity)
        fun text(id: Int) = page.findViewById<TextView>(id)!!.text.toString()

        // The stand-in's translation: 220 for up to 1000 words in three days, listed at 250.
        AccountSteps.idleUntil("the price") { text(R.id.mRealPriceTv) == "¥220.0" }
        assertEquals(if (isChinese()) "中译英" else "Translation", text(R.id.mTypeTv))
        assertEquals("0-1000", text(R.id.mWordLimitTv))
        assertEquals("¥250.0", text(R.id.mOriginPriceTv))

        page.findViewById<View>(R.id.m24hoursTv)!!.performClick()
        AccountSteps.idleUntil("the 24-hour price") { text(R.id.mRealPriceTv) == "¥330.0" }
        assertEquals("Translation, up to 1000 words, back within 24 hours", text(R.id.mPriceDescriptionTv))

        page.findViewById<View>(R.id.mChooseArticleLayout)!!.performClick()
        assertEquals(MyWorkChooseActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }
}
