package com.mobile.shannon.pax.discover.book

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.common.Book
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
}
