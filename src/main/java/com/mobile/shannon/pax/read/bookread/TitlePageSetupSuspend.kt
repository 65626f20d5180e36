/*
 * Fills the title page from book info. It uses the activity's already loaded bookInfo if one
 * exists, and otherwise fetches it by the current book id and applies it when it arrives. Both
 * paths then give the title page container 24dp of top padding.
 */
package com.mobile.shannon.pax.read.bookread

import android.view.ViewGroup
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController

suspend fun BookReadPagerAdapter.TitlePageSetupSuspend(holder: BaseViewHolder) {
    // A context that is not a BookReadBaseActivity also yields null here, which sends control to
    // the fetch branch.
    val pageSetBookInfo = (getContext() as? BookReadBaseActivity)?.bookInfo
    if (pageSetBookInfo != null) {
        (getContext() as? BookReadBaseActivity)?.applyBookInfo(pageSetBookInfo)

        val mContainer = holder.getView<ViewGroup>(R.id.mContainer)
        val mTitlePageContainer = mContainer.findViewById<ViewGroup>(R.id.mTitlePageContainer)
        // Only the top padding is set, to 24dp converted to pixels; the left, right and bottom
        // padding become 0.
        mTitlePageContainer.setPadding(0, SizeUtils.dp2px(24f), 0, 0)

    } else {
        // Book info is not loaded yet: fetch it and apply it once it arrives
        ReadController.getBookInfo(BookReadUserInfoReceiver.currentBook.id()) { bookInfo ->
            if (bookInfo != null) {
                (getContext() as? BookReadBaseActivity)?.applyBookInfo(bookInfo)

                // Reached only when the fetch returned non-null info; on null, the padding stays
                // as it was.
                val mContainer = holder.getView<ViewGroup>(R.id.mContainer)
                val mTitlePageContainer = mContainer.findViewById<ViewGroup>(R.id.mTitlePageContainer)
                mTitlePageContainer.setPadding(0, SizeUtils.dp2px(24f), 0, 0)
            }
        }
    }
}
