package com.mobile.shannon.pax.discover

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.CommentController
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.read.newsread.NewsReadActivity
import com.mobile.shannon.pax.user.UserTestSteps
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 7.3: the read history, opened as the My tab's "recent read" entry opens it: what the user
 * read is listed latest first, a row opens its reader, and a long press deletes it on the server;
 * an empty like history shows its empty view.
 */
@RunWith(RobolectricTestRunner::class)
class DiscoverCustomContentActivityTest {

    @Test
    fun readHistoryListsOpensAndDeletes() {
        AccountSteps.signedOut()
        AccountSteps.signInByPhone("13800000703")
        runBlocking {
            ReadController.read("blog", "b2")
            ReadController.read("poem", "p1")
        }
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, DiscoverCustomContentActivity::class.java)
            .putExtra("type", "browse_history").putExtra("tag", "").putExtra("set_id", -1)
        val activity = AccountSteps.open(DiscoverCustomContentActivity::class.java, intent)
        AccountSteps.idleUntil("the read history") { activity.adapter?.data?.size == 2 }
        assertEquals(listOf("p1", "b2"), activity.adapter!!.data.map { it.metadata!!.id() })
        // A card's tags take the width of their words, side by side.
        val tags = DiscoverSteps.row(activity, 1).findViewById<ViewGroup>(R.id.mLabelList)!!
        assertEquals(tags.getChildAt(0).top, tags.getChildAt(1).top)

        DiscoverSteps.row(activity, 1).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(NewsReadActivity::class.java.name, started.component!!.className)
        assertEquals("b2", started.getStringExtra("READ_ID"))

        DiscoverSteps.row(activity, 1).performLongClick()
        UserTestSteps.confirm()
        // The list is reloaded from the server after the deletion.
        AccountSteps.idleUntil("the history without the deleted read") { activity.adapter?.data?.map { it.metadata!!.id() } == listOf("p1") }
        assertEquals(app.getString(R.string.recent_read), activity.findViewById<com.google.android.material.appbar.CollapsingToolbarLayout>(R.id.mCollapsingToolbarLayout)!!.title.toString())
    }

    @Test
    fun likeHistoryAndATagPageListWhatTheServerHolds() {
        AccountSteps.signedOut()
        AccountSteps.signInByPhone("13800000713")
        val app = RuntimeEnvironment.getApplication()
        // Nothing liked yet: the list shows its empty view.
        val empty = AccountSteps.open(DiscoverCustomContentActivity::class.java, Intent(app, DiscoverCustomContentActivity::class.java)
            .putExtra("type", "like_history").putExtra("tag", "").putExtra("set_id", -1))
        AccountSteps.idleUntil("the empty like history") { empty.emptyView.parent != null }
        assertTrue(DiscoverSteps.row(empty, 0).isShown && empty.emptyView.isShown)

        runBlocking { CommentController.commitDiscoverLike("p1", "poem", null) }
        val liked = AccountSteps.open(DiscoverCustomContentActivity::class.java, Intent(app, DiscoverCustomContentActivity::class.java)
            .putExtra("type", "like_history").putExtra("tag", "").putExtra("set_id", -1))
        AccountSteps.idleUntil("the like history") { liked.adapter?.data?.map { it.metadata!!.id() } == listOf("p1") }

        // A card's tag opens the list of that tag, as DiscoverMultipleItemAdapter does.
        val tagged = AccountSteps.open(DiscoverCustomContentActivity::class.java, Intent(app, DiscoverCustomContentActivity::class.java)
            .putExtra("type", "by_tag").putExtra("tag", "Technology").putExtra("set_id", -1))
        AccountSteps.idleUntil("the tag's reads") { tagged.adapter?.data?.map { it.metadata!!.id() } == listOf("b2") }
        assertEquals("Technology", tagged.findViewById<com.google.android.material.appbar.CollapsingToolbarLayout>(R.id.mCollapsingToolbarLayout)!!.title.toString())
    }
}
