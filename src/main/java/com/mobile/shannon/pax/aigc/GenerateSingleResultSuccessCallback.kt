/*
 * Handles a successful single-result generation: it clears the adapter's isGenerating flag, sets
 * the holder's mProgressBar gone and passes the result to AIGenerateAdapter.updateResults.
 */
package com.mobile.shannon.pax.aigc

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.algo.GenerateSingleResultResponse
import app.ui.view.setGone

/**
 * Success callback for generate single result
 */
class GenerateSingleResultSuccessCallback(
    private val adapter: AIGenerateAdapter,
    private val holder: BaseViewHolder,
    private val isReset: Boolean
) : (GenerateSingleResultResponse) -> Unit {
    override fun invoke(response: GenerateSingleResultResponse) {
        adapter.isGenerating = false
        holder.getView<View>(R.id.mProgressBar).setGone(true)
        // The single result becomes text through toString and is wrapped in a one-element list,
        // because updateResults takes a list.
        AIGenerateAdapter.updateResults(adapter, mutableListOf(response.result.toString()), isReset)
    }
}
