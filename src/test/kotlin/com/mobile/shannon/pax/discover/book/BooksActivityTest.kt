package com.mobile.shannon.pax.discover.book

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.user.UserTestSteps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Job 7.4: the book list, opened as the My tab's bookshelf opens it: English books first, then a search. */
@RunWith(RobolectricTestRunner::class)
class BooksActivityTest {

    @Test
    fun englishBooksAreListedAndSearched() {
        AccountSteps.signedOut()
        AccountSteps.signInByPhone("13800000704")
        val activity = AccountSteps.open(BooksActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.mContentList)!!
        fun titles() = (list.adapter as? BooksActivityListAdapter)?.data?.map { (it as Book).titleEn }
        AccountSteps.idleUntil("the English books") { titles()?.size == 3 && answered(list) }
        assertEquals(listOf("Pride and Prejudice", "The Time Machine", "Moby-Dick"), titles())

        activity.findViewById<View>(R.id.mSearchBtn)!!.performClick()
        val search = activity.findViewById<EditText>(R.id.mBooksSearchEt)!!
        search.setText("time")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AccountSteps.idleUntil("the books matching the search") { titles() == listOf("The Time Machine") && answered(list) }
        // Cancel lists every book again.
        activity.findViewById<View>(R.id.mCancelBtn)!!.performClick()
        AccountSteps.idleUntil("the English books again") { titles()?.size == 3 }
        // As rows, the books show badges naming their difficulty.
        activity.findViewById<View>(R.id.mChangeListStyleBtn)!!.performClick()
        AccountSteps.idleUntil("the difficulty badges") {
            list.children.mapNotNull { it.findViewById<TextView>(R.id.mDifficultyTv)?.takeIf(View::isShown)?.text?.toString() }.toList() == listOf("中难度", "低难度", "高难度")
        }
    }

    @Test
    fun theFilterLabelNamesTheLengthChosen() {
        AccountSteps.signedOut()
        AccountSteps.signInByPhone("13800000704")
        val activity = AccountSteps.open(BooksActivity::class.java)
        activity.findViewById<View>(R.id.mFilterLayout)!!.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        val label = activity.findViewById<TextView>(R.id.mFilterTv)!!
        sheet.findViewById<View>(R.id.mDifficultyBtn1)!!.performClick()
        assertEquals("低难度英文书", label.text.toString())
        sheet.findViewById<View>(R.id.mLengthBtn1)!!.performClick()
        assertEquals("低难度短篇英文书", label.text.toString())
    }

    @Test
    fun theLengthFilterListsTheBooksItsTagsName() {
        AccountSteps.signedOut()
        AccountSteps.signInByPhone("13800000704")
        val activity = AccountSteps.open(BooksActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.mContentList)!!
        // Each book shown, by its cover's title, and the length its tag names.
        fun tags() = list.children.mapNotNull { row ->
            row.findViewById<TextView>(R.id.mLengthTv)?.let { row.findViewById<TextView>(R.id.mCoverTitleTV)!!.text.toString() to it.text.toString() }
        }.toList()
        AccountSteps.idleUntil("the English books") { tags().size == 3 && answered(list) }
        val all = tags()
        activity.findViewById<View>(R.id.mFilterLayout)!!.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        for (id in listOf(R.id.mLengthBtn1, R.id.mLengthBtn2, R.id.mLengthBtn3)) {
            val option = sheet.findViewById<TextView>(id)!!
            option.performClick()
            AccountSteps.idleUntil("the books of that length") { !activity.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)!!.isRefreshing && answered(list) }
            assertEquals(option.text.toString(), all.filter { it.second == option.text.toString() }, tags())
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the grounds are read from what they draw
    fun theCoverTitlesAndTheFilterSheetsOptionsReadOnTheirGroundInTheDarkTheme() {
        AccountSteps.signedOut()
        AccountSteps.signInByPhone("13800000704")
        UserTestSteps.inTheDarkTheme {
            val activity = AccountSteps.open(BooksActivity::class.java)
            val list = activity.findViewById<RecyclerView>(R.id.mContentList)!!
            AccountSteps.idleUntil("the English books") { list.childCount > 0 }
            // A book's title over its placeholder cover.
            val row = list.getChildAt(0)
            assertReadsOn(row.findViewById(R.id.mCoverIv)!!, row.findViewById(R.id.mCoverTitleTV)!!)
            activity.findViewById<View>(R.id.mFilterLayout)!!.performClick()
            // "Easy", not chosen while the sheet keeps every difficulty.
            val option = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.mDifficultyBtn1)!!
            assertReadsOn(option, option)
        }
    }

    /** No "load more" is in flight: the list is laid out and its last row is no shown "load more" row (one asks as it shows, and goes with an empty answer). */
    private fun answered(list: RecyclerView) = list.adapter != null && !list.hasPendingAdapterUpdates() && !list.isLayoutRequested &&
        list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)?.itemViewType != BaseQuickAdapter.LOADING_VIEW

    /** The text's contrast with what its ground draws at the middle of its top edge, above the text. */
    private fun assertReadsOn(ground: View, text: TextView) {
        AccountSteps.assertOnScreen(text)
        val drawn = Bitmap.createBitmap(ground.width, ground.height, Bitmap.Config.ARGB_8888)
        ground.draw(Canvas(drawn))
        val contrast = ColorUtils.calculateContrast(text.currentTextColor, drawn.getPixel(ground.width / 2, 2))
        assertTrue("${text.text}'s contrast with its ground: $contrast", contrast >= 4.5)
    }
}
