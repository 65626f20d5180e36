/*
 * Chooses between re-paginating the current book and showing its existing pages. Re-pagination
 * clears the cached pages and the test text view, resets the pagination flag, shows a skeleton for
 * big books, and runs SetupBookCoroutine on the IO dispatcher. Otherwise the skeleton is hidden
 * and the pager is set up at once.
 */
package com.mobile.shannon.pax.read.bookread

import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.mobile.shannon.pax.R
import app.ui.view.setGone
import app.ui.view.setVisible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReloadBookPagesAction(
    private val mActivity: BookReadActivityNew
) : () -> Unit {
    override fun invoke() {
        // Pages are rebuilt when parts are missing, when they were measured under a different
        // page-measure string than the activity reports now, or when no pages exist.
        if (BookReadUserInfoReceiver.currentBook.parts.isNullOrEmpty()
            || BookReadUserInfoReceiver.currentBook.pageMeasureInfoString != mActivity.getPageMeasureInfoString()
            || BookReadUserInfoReceiver.currentBook.pages.isNullOrEmpty()
        ) {
            // reset mCurrentReadingBook
            BookReadUserInfoReceiver.currentBook.pages = null

            // reset views
            mActivity.findViewCached<TextView>(R.id.mTestContentTv).text = ""
            mActivity.isPaginating = false
            if (BookReadUserInfoReceiver.currentBook.isBigBook()) {
                mActivity.findViewCached<View>(R.id.mSkeletonLayout).setVisible(true)
                mActivity.findViewCached<ViewPager2>(R.id.mViewPager).setGone(true)
            }


            // Pagination runs on the IO dispatcher within the activity's coroutine scope, not on
            // the main thread.
            mActivity.launch(Dispatchers.IO) {
                mActivity.SetupBookCoroutine(this)
            }
        } else {
            Log.e("pitaya", "jsmith: mCurrentReadingBook already OK")
            // The skeleton is hidden unconditionally here, even for books that are not big.
            mActivity.findViewCached<View>(R.id.mSkeletonLayout).setGone(true)
            mActivity.findViewCached<ViewPager2>(R.id.mViewPager).setVisible(true)
            mActivity.setupPager()
        }
    }
}
