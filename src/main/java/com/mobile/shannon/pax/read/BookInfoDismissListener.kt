/*
 * When the dialog it is attached to closes, redraws the activity's title page view from the stored
 * BookInfo, passing true to handleTitlePageView.
 */
package com.mobile.shannon.pax.read

import android.content.DialogInterface
import com.mobile.shannon.pax.entity.read.BookInfo
import com.mobile.shannon.pax.read.bookread.BookReadBaseActivity

internal class BookInfoDismissListener(
    private val activity: BookReadBaseActivity,
    private val bookInfo: BookInfo
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        activity.handleTitlePageView(activity.mTitlePageView, bookInfo, true)
    }
}
