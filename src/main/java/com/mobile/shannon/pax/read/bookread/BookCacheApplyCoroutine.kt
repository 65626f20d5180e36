/*
 * Applies a cached book to the reader. It copies the cached pages and parts into the shared
 * current book and records the present page-measure string. It then hides the skeleton, shows the
 * pager and calls setupPager.
 */
package com.mobile.shannon.pax.read.bookread

import android.util.Log
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.common.Book
import app.ui.view.setGone
import app.ui.view.setVisible

suspend fun BookReadActivityNew.BookCacheApplyCoroutine(book: Book) {
    BookReadUserInfoReceiver.currentBook.pages = book.pages
    BookReadUserInfoReceiver.currentBook.parts = book.parts
    // Records the measure string in use now, so later cache checks compare against these settings.
    BookReadUserInfoReceiver.currentBook.pageMeasureInfoString = getPageMeasureInfoString()
    findViewById<View>(R.id.mSkeletonLayout).setGone(true)
    findViewById<ViewPager2>(R.id.mViewPager).setVisible(true)
    // Runs only after the shared book has its pages and parts filled in.
    setupPager()
    Log.e("pitaya", "zhangsan: book pages has cache")
}
