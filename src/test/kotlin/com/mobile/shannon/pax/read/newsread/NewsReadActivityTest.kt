/*
 * Opens a blog in the news reader under Robolectric and checks that its paragraphs arrive from the
 * server and that a chosen paragraph is laid out with a real height. Like and collect must each
 * raise the on-screen count to 1 and be stored on the server. The activity is built from the
 * intent that NewsReadActivity.start recorded on a plain caller, so it receives the same extras
 * the app passes.
 */
package com.mobile.shannon.pax.read.newsread

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
        // Scrolled to, the paragraph is laid out on the screen with a height.
        val list = activity.findViewById<RecyclerView>(R.id.mContentList)!!
        // Scrolling to the paragraph's adapter index makes RecyclerView bind it; the wait then
        // scans only the attached children for the text view.
        list.scrollToPosition(activity.adapter!!.data.indexOfFirst { it.content?.startsWith("A short walk before breakfast") == true })
        ReadingLogin.waitFor("the paragraph on the screen") {
            (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.mTextTv) }
                .any { it.text.startsWith("A short walk before breakfast") && it.height > 0 }
        }
        // The response's parent is 0 before collecting; after the collect click the server reports
        // -2, which is checked at the end.
        assertEquals(0, activity.response!!.parent)

        activity.findViewById<android.view.View>(R.id.mLikeBtn)!!.performClick()
        ReadingLogin.waitFor("the like count") { activity.findViewById<TextView>(R.id.mLikeCountTv)!!.text.toString() == "1" }
        // Reads the same endpoint the screen loaded, with the test's token, so the like must have
        // been sent to the server and not only drawn.
        assertTrue(ReadingLogin.get(token, "discover/read/v2?type=blog&id=b1").contains("\"is_like\":true"))

        activity.findViewById<android.view.View>(R.id.mCollectLayout)!!.performClick()
        ReadingLogin.waitFor("the collect count") { activity.findViewById<TextView>(R.id.mCollectCountTv)!!.text.toString() == "1" }
        val again = ReadingLogin.get(token, "discover/read/v2?type=blog&id=b1")
        assertTrue(again, again.contains("\"parent\":-2") && again.contains("\"collect_count\":1"))
    }
}
