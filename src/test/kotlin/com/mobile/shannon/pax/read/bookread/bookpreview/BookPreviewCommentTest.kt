/*
 * Drives a book's preview screen under Robolectric as a signed-in reader. Opening the book through
 * openReadFile starts the preview, whose list is awaited until its first item holds the book's
 * data and its fourth row is bound. That row's button opens an input dialog, and the text sent
 * must then appear as the row's single nested comment. The button must also switch to the
 * check-all-comments label, and the server's book information, fetched with the login token, must
 * carry the same content.
 */
package com.mobile.shannon.pax.read.bookread.bookpreview

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.read.ReadingLogin
import com.mobile.shannon.pax.read.openReadFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Job 4.10 on a book: the preview's "Comment" opens the editor; the comment sent is shown in the
 * preview at once, and the book's information on the server carries it.
 */
@RunWith(RobolectricTestRunner::class)
class BookPreviewCommentTest {

    @Before
    fun signedOut() = AccountSteps.signedOut()

    @Test
    fun commentOnABookFromItsPreview() {
        val token = ReadingLogin.logIn("reader410@example.com")
        val caller = AccountSteps.open(Activity::class.java)
        openReadFile(caller, Book(bookId = "bk2", titleEn = "Two Friends", partNum = 2))
        // The preview is started from the intent the plain caller activity recorded, so
        // openReadFile must run before this line.
        val preview = AccountSteps.open(BookPreviewActivity::class.java, shadowOf(caller).nextStartedActivity)
        val list = preview.findViewById<RecyclerView>(R.id.mList)!!
        ReadingLogin.waitFor("the book's information") { (list.adapter as BookPreviewAdapter).data[0].data != null }
        // Position 3 is used as the comment row; scrolling brings it into the laid-out range so
        // findViewHolderForAdapterPosition can return it rather than null.
        list.scrollToPosition(3)
        ReadingLogin.waitFor("the comment row") { list.findViewHolderForAdapterPosition(3) != null }
        val row = list.findViewHolderForAdapterPosition(3)!!.itemView
        val check = row.findViewById<TextView>(R.id.mCheckCommentTv)!!

        check.performClick()
        val editor = ShadowDialog.getLatestDialog()
        editor.findViewById<EditText>(R.id.mInputEt)!!.setText("A warm story about friendship.")
        editor.findViewById<View>(R.id.mConfirmBtn)!!.performClick()
        val shown = row.findViewById<RecyclerView>(R.id.mCommentRv)!!
        ReadingLogin.waitFor("the comment") { (shown.adapter?.itemCount ?: 0) == 1 }
        assertEquals(preview.getString(R.string.check_all_comments), check.text.toString())
        val info = ReadingLogin.get(token, "discover/bookInfo?book_id=bk2")
        assertTrue(info, info.contains("\"content\":\"A warm story about friendship.\""))
    }
}
