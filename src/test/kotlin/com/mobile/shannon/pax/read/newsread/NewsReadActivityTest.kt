package com.mobile.shannon.pax.read.newsread

import android.app.Activity
import android.widget.TextView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.read.ReadingLogin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 4.4: a blog opens with its paragraphs from the server; like and collect reach the server and
 * show their counts.
 */
@RunWith(RobolectricTestRunner::class)
class NewsReadActivityTest {

    @Test
    fun blogOpensAndIsLikedAndCollected() {
        val token = ReadingLogin.logIn("reader44@example.com")
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        NewsReadActivity.start(caller, PaxFileType.BLOG, "b1", "Why Morning Walks Help Writers")
        val intent = shadowOf(caller).nextStartedActivity
        val activity = Robolectric.buildActivity(NewsReadActivity::class.java, intent).setup().get()

        ReadingLogin.waitFor("the blog's text") { activity.adapter != null }
        assertEquals("Why Morning Walks Help Writers", activity.findViewById<TextView>(R.id.mTitleTv)!!.text.toString())
        val texts = activity.adapter!!.data.mapNotNull { it.content }
        assertTrue(texts.any { it.startsWith("A short walk before breakfast") })
        assertEquals(0, activity.response!!.parent)

        activity.findViewById<android.view.View>(R.id.mLikeBtn)!!.performClick()
        ReadingLogin.waitFor("the like count") { activity.findViewById<TextView>(R.id.mLikeCountTv)!!.text.toString() == "1" }
        assertTrue(ReadingLogin.get(token, "discover/read/v2?type=blog&id=b1").contains("\"is_like\":true"))

        activity.findViewById<android.view.View>(R.id.mCollectLayout)!!.performClick()
        ReadingLogin.waitFor("the collect count") { activity.findViewById<TextView>(R.id.mCollectCountTv)!!.text.toString() == "1" }
        val again = ReadingLogin.get(token, "discover/read/v2?type=blog&id=b1")
        assertTrue(again, again.contains("\"parent\":-2") && again.contains("\"collect_count\":1"))
    }
}
