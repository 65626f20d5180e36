/*
 * Handles the preview's buttons: action 0 closes the activity, and any other value opens a
 * progress dialog and starts loading the book alongside a progress ticker.
 */
package com.mobile.shannon.pax.read.bookread.bookpreview

import android.view.View
import com.mobile.shannon.pax.read.bookread.BookReadUserInfoReceiver
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.launch

class BookPreviewClickListener(private val activity: BookPreviewActivity, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                activity.finish()
            }

            else -> {
                // isLoading is set before the coroutines start, so the ticker below is launched
                // and can keep relaunching itself.
                activity.isLoading = true

                val progressUpdateCallback =
                    DialogUtil.showProgressDialog(
                        activity,
                        BookReadUserInfoReceiver.currentBook.partNum,
                        "《${BookReadUserInfoReceiver.currentBook.title()}》"
                    )

                // Loading and the ticker run concurrently on the activity's scope, both reporting
                // through the listener the progress dialog returned.
                activity.launch { loadBookCoroutine(activity, progressUpdateCallback) }
                if (activity.isLoading) activity.launch { autoUpdateProgressCoroutine(activity, progressUpdateCallback) }
            }
        }
    }
}
