/*
 * Handles the listening cache screen's buttons by action id: 0 closes the activity, and every
 * other id opens a delete-all confirmation dialog that is handed a ClearCacheTask for the
 * activity.
 */
package com.mobile.shannon.pax.discover.book

import android.view.View
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.util.dialog.DialogUtil

class BookListenCacheClickListener(private val activity: BookListenCacheActivity, private val actionId: Int) :
    View.OnClickListener {
    override fun onClick(inView: View) {
        when (actionId) {
            0 -> activity.finish()
            else -> DialogUtil.showConfirmDialog(
                activity,
                activity.getString(R.string.delete_all),
                activity.getString(R.string.delete_all_local_book_listening_hint),
                activity.getString(R.string.confirm), null,
                ClearCacheTask(activity)
            )
        }
    }
}
