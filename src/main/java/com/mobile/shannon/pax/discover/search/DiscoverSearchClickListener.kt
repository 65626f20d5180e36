/*
 * Turns a click on the search page into one of four actions, chosen by the integer given at
 * construction: close the page, clear the input or close, confirm before deleting all history, or
 * delete all history at once. Each branch reaches into the owning DiscoverSearchActivity, reading
 * its search field and history adapter and resetting its fragments, so those views must exist when
 * a click arrives.
 */
package com.mobile.shannon.pax.discover.search

import android.view.View
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.android.synthetic.main.activity_discover_search.*
import kotlinx.coroutines.launch

class DiscoverSearchClickListener(private val activity: DiscoverSearchActivity, private val action: Int): View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> { //close the page
                activity.finish()
            }
            1 -> { //clear the input, or close the page if it is already empty
                if ((activity.mSearchEt.text).isNullOrBlank()) {
                    activity.finish()
                } else {
                    // The remembered query and the visible text are both emptied, so neither keeps
                    // the old search.
                    activity.recommendSearch = ""
                    activity.mSearchEt.setText("")
                    // The fragments are reached through safe calls, so a fragment that is null is
                    // skipped; showResult(false) runs only after both are reset.
                    activity.searchFragment?.resetList()
                    activity.translationFragment?.resetSearchState()
                    activity.showResult(false)
                }
            }
            2 -> { // Delete all history
                // With a null or empty history list no dialog is shown.
                if (activity.historyAdapter?.data.isNullOrEmpty()) return
                // The confirm dialog hands the activity's clearHistoryCallback to the delete
                // button.
                DialogUtil.showConfirmDialogDefaults(activity,
                        PaxApplication.appContext().getString(R.string.delete),
                        PaxApplication.appContext().getString(R.string.delete_history_hint),
                        PaxApplication.appContext().getString(R.string.delete), null,
                        activity.clearHistoryCallback)
            }
            else -> {
                // Any action value other than 0, 1 or 2 clears all history without asking, inside
                // a coroutine launched on the activity.
                activity.launch {
                    clearAllHistoryTask(activity)
                }
            }
        }
    }


}

/**
 * Builds a ClearHistoryAction for the activity and invokes it at once.
 */
private fun clearAllHistoryTask(activity: DiscoverSearchActivity) = DiscoverSearchActivity.ClearHistoryAction(activity).invoke()
