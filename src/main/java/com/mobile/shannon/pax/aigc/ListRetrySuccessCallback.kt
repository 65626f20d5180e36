/*
 * Handles a successful list retry: it clears the adapter's isGenerating flag, sets the holder's
 * mProgressBar gone, then passes the strings as received, along with isReset, to
 * AIGenerateAdapter.updateResults.
 */
package com.mobile.shannon.pax.aigc

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import app.ui.view.setGone

/**
 * Success callback for list generation
 */
class ListRetrySuccessCallback(
    private val adapter: AIGenerateAdapter,
    private val holder: BaseViewHolder,
    private val isReset: Boolean
) : (List<String>) -> Unit {
    override fun invoke(responses: List<String>) {
        adapter.isGenerating = false
        holder.getView<View>(R.id.mProgressBar).setGone(true)
        AIGenerateAdapter.updateResults(adapter, responses, isReset)
    }
}
