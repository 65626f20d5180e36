/*
 * Reveals a finished generation result. It shows the activity's next button, hides the row's
 * progress bars, then shows the row's button layout and the more-outline button.
 */
package com.mobile.shannon.pax.aigc

import android.view.View
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import app.ui.view.setVisible

class ShowGenerateResultAction(
    private val adapter: AIGenerateAdapter,
    private val holder: BaseViewHolder,
    private val moreOutlineBtn: View,
) : () -> Unit {
    override fun invoke() {
        // The next button is shown only when the adapter's context is an AIGenerateActivity; in
        // any other case that step is skipped and the rest still runs.
        val activity = adapter.mContext as? AIGenerateActivity
        if (activity != null) {
            activity.findViewById<CardView>(R.id.mNextBtn).setVisible(true)
        }
        HideProgressAction(holder)()
        holder.getView<View>(R.id.mButtonLayout).setVisible(true)
        moreOutlineBtn.setVisible(true)
    }
}
