/*
 * Hides both progress bars of a result row; ShowGenerateResultAction calls this when a result
 * becomes visible.
 */
package com.mobile.shannon.pax.aigc

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import app.ui.view.setGone

class HideProgressAction(
    private val holder: BaseViewHolder,
) : () -> Unit {
    override fun invoke() {
        holder.getView<View>(R.id.mProgressBar0).setGone(true)
        holder.getView<View>(R.id.mProgressBar1).setGone(true)
    }
}
