package com.mobile.shannon.pax.discover.book

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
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
        AccountSteps.idleUntil("the English books") { titles()?.size == 3 }
        assertEquals(listOf("Pride and Prejudice", "The Time Machine", "Moby-Dick"), titles())

        activity.findViewById<View>(R.id.mSearchBtn)!!.performClick()
        val search = activity.findViewById<EditText>(R.id.mBooksSearchEt)!!
        search.setText("time")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AccountSteps.idleUntil("the books matching the search") { titles() == listOf("The Time Machine") }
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the option's ground is read from what it draws
    fun theFilterSheetsOptionsReadOnTheirGroundInTheDarkTheme() {
        AccountSteps.signedOut()
        AccountSteps.signInByPhone("13800000704")
        UserTestSteps.inTheDarkTheme {
            AccountSteps.open(BooksActivity::class.java).findViewById<View>(R.id.mFilterLayout)!!.performClick()
            // "Easy", not chosen while the sheet keeps every difficulty.
            val option = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.mDifficultyBtn1)!!
            AccountSteps.assertOnScreen(option)
            val drawn = Bitmap.createBitmap(option.width, option.height, Bitmap.Config.ARGB_8888)
            option.draw(Canvas(drawn))
            // The ground above the text, at the middle of the option's top edge.
            val contrast = ColorUtils.calculateContrast(option.currentTextColor, drawn.getPixel(option.width / 2, 2))
            assertTrue("the option's contrast with its ground: $contrast", contrast >= 4.5)
        }
    }
}
