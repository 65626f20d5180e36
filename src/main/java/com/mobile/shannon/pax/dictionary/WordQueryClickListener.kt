/*
 * Handles the two buttons of the word query screen, choosing the action by clickType: 0 closes the
 * activity, and any other value offers to clear the consult history. The history list is found by
 * view id. It is acted on only when its adapter is a WordConsultHistoryListAdapter holding data.
 */
package com.mobile.shannon.pax.dictionary

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.QuickSandFontTextView

class WordQueryClickListener(
    private val activity: WordQueryActivity,
    private val clickType: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (clickType) {
            // Cancel button
            0 -> {

                activity.finish()
                // finish() only requests the close, so the cancel button view can still be found
                // here to hide the keyboard.
                KeyboardUtils.hideSoftInput(activity.findViewById<QuickSandFontTextView>(R.id.mCancelBtn))
            }

            // Clear the consult history after confirmation
            else -> {
                val adapter = activity.findViewById<RecyclerView>(R.id.mTalmeNiaList).adapter
                if (adapter is WordConsultHistoryListAdapter) {
                    // A null or empty list shows no dialog; the clearing itself is left to
                    // ClearHistoryAction once the user confirms.
                    if (!adapter.data.isNullOrEmpty()) {
                        DialogUtil.showConfirmDialog(
                            activity,
                            PaxApplication.sApplication.getString(R.string.delete),
                            PaxApplication.sApplication.getString(R.string.delete_history_hint),
                            PaxApplication.sApplication.getString(R.string.delete),
                            null,
                            ClearHistoryAction(activity)
                        )
                    }
                }
            }
        }
    }
}
