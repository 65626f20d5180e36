/*
 * Handles the book cache screen's buttons by the action id fixed at construction: closing the
 * activity, switching its display type, or asking to delete everything.
 */
package com.mobile.shannon.pax.discover.book

import android.view.View
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.util.dialog.DialogUtil

class BookCacheClickListener(private val activity: BookCacheListActivity, private val actionId: Int) : View.OnClickListener {
    override fun onClick(inView: View) {
        when (actionId) {
            0 -> {
                activity.finish()
            }

            1 -> {
                // Any showType other than 0 becomes 0, so repeated clicks alternate 0, 1, 0.
                if (activity.showType == 0) {
                    activity.setShowType(1)
                } else {
                    activity.setShowType(0)
                }
            }

            else -> {
                // Every actionId other than 0 or 1 lands here, and the dialog is handed a
                // DeleteAllAction bound to the activity.
                DialogUtil.showConfirmDialog(
                    activity,
                    activity.getString(R.string.delete_all),
                    activity.getString(R.string.delete_all_local_book_hint),
                    activity.getString(R.string.confirm), null,
                    DeleteAllAction(activity)
                )
            }
        }
    }
}
