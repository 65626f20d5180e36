/*
 * Handles a failed single-result generation by clearing the adapter's isGenerating flag and
 * setting the holder's mProgressBar view gone through setGone(true).
 */
package com.mobile.shannon.pax.aigc

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import app.ui.view.setGone

/**
 * Fail callback for generate single result
 */
class GenerateSingleResultFailCallback(
    private val adapter: AIGenerateAdapter,
    private val holder: BaseViewHolder
) : () -> Unit {
    override fun invoke() {
        adapter.isGenerating = false
        holder.getView<View>(R.id.mProgressBar).setGone(true)
    }
}
