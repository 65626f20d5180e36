/*
 * Click handler for the read cache screen. The action code selects the behaviour: 0 closes the
 * activity, and any other value shows a confirmation dialog before clearing the whole local cache.
 */
package com.mobile.shannon.pax.read.newsread

import android.view.View
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.launch

/** Handles the back and delete-all clicks of the read cache screen. */
internal class ReadCacheClickListener(
        private val activity: ReadCacheActivity,
        private val action: Int
    ) : View.OnClickListener {
    /**
     * On confirm, ClearCacheAction runs in a coroutine launched on the activity, because its
     * invoke suspends.
     */
    override fun onClick(view: View) {
        when(action) {
            0 -> activity.finish()
            else -> DialogUtil.showConfirmDialogDefaults(
                activity, activity.getString(R.string.delete_all), activity.getString(R.string.delete_all_local_cache_hint),
                activity.getString(R.string.confirm), actionOnConfirm = { activity.launch { ClearCacheAction(activity).invoke() } })
        }
    }
}
