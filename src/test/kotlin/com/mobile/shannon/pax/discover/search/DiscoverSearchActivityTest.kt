package com.mobile.shannon.pax.discover.search

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.discover.DiscoverSteps
import com.mobile.shannon.pax.read.sampleread.SampleReadActivity
import com.mobile.shannon.pax.user.UserTestSteps
import com.mobile.shannon.pax.user.setting.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Job 7.2: the discover search page, opened as the discover header's search button opens it (with
 * only the default hint), searched on its content tab, and a result opened.
 */
@RunWith(RobolectricTestRunner::class)
class DiscoverSearchActivityTest {

    @Test
    fun contentIsSearchedAndAResultOpens() {
        AccountSteps.signedOut()
        AccountSteps.signInByPhone("13800000702")
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, DiscoverSearchActivity::class.java)
            .putStringArrayListExtra("recommend_list", arrayListOf(app.getString(R.string.big_search_tint)))
        val activity = AccountSteps.open(DiscoverSearchActivity::class.java, intent)
        // With only the default hint passed, the page asks the server for its recommended searches.
        AccountSteps.idleUntil("the recommended searches") { activity.suggestionAdapter?.data?.isNotEmpty() == true }

        // The content tab, without the slide: the results stay hidden, so undrawn, until the search.
        activity.findViewById<ViewPager>(R.id.mViewPager)!!.setCurrentItem(1, false)
        val search = activity.findViewById<EditText>(R.id.mSearchEt)!!
        search.setText("homework")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val fragment = activity.searchFragment!!
        AccountSteps.idleUntil("the search results") { fragment.adapter?.data?.isNotEmpty() == true }
        assertEquals(listOf("Sample Essay: Should Homework Be Banned?"), fragment.adapter!!.data.map { it.item.titleEn })
        // The field and the results show on the screen, under the bar.
        val results = fragment.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mContentList)!!
        AccountSteps.assertOnScreen(search)
        AccountSteps.assertOnScreen(results)

        DiscoverSteps.row(results, 0).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SampleReadActivity::class.java.name, started.component!!.className)
        assertEquals("s3", started.getStringExtra("READ_ID"))

        // The page opened again lists the search in its history, whose row, long pressed, asks to
        // delete it: Cancel keeps the row, Confirm takes it from the list and the stored history.
        val again = AccountSteps.open(DiscoverSearchActivity::class.java, intent)
        val rows = again.historyAdapter!!.data
        assertEquals("homework", rows[0].history)
        val history = again.findViewById<RecyclerView>(R.id.mHistoryList)!!
        DiscoverSteps.row(history, 0).performLongClick()
        val asked = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.md_text_message)!!.text.toString()
        assertEquals("${again.getString(R.string.confirm_delete_history)}: 【homework】", asked)
        UserTestSteps.cancel()
        assertEquals("homework", rows[0].history)
        DiscoverSteps.row(history, 0).performLongClick()
        UserTestSteps.confirm()
        assertTrue(rows.none { it.history == "homework" })
        assertTrue(DiscoverSearchHistory.getHistory(true).none { it.startsWith("homework") })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the field's ground is read from what it draws
    fun typedTextReadsOnTheFieldInTheDarkTheme() {
        AccountSteps.signedOut()
        AccountSteps.signInByPhone("13800000702")
        val theme = DeviceHelper.themeMode
        // The dark theme, chosen in the settings (job 8.6).
        AccountSteps.open(SettingActivity::class.java).findViewById<View>(R.id.mThemeLayout)!!.performClick()
        UserTestSteps.chooseOption(1)
        try {
            val search = AccountSteps.open(DiscoverSearchActivity::class.java).findViewById<EditText>(R.id.mSearchEt)!!
            search.setText("homework")
            val drawn = Bitmap.createBitmap(search.width, search.height, Bitmap.Config.ARGB_8888)
            search.draw(Canvas(drawn))
            // The ground beside the text, in the field's start padding.
            val ground = drawn.getPixel(search.paddingStart / 2, search.height / 2)
            val contrast = ColorUtils.calculateContrast(search.currentTextColor, ground)
            assertTrue("the typed text's contrast with its field: $contrast", contrast >= 4.5)
        } finally {
            DeviceHelper.themeMode = theme
        }
    }
}
