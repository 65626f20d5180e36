/*
 * Handles a successful generate-results response: it clears the adapter's isGenerating flag, sets
 * the holder's mProgressBar gone and passes the returned texts to AIGenerateAdapter.updateResults.
 */
package com.mobile.shannon.pax.aigc

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.algo.GenerateResultResponse
import app.ui.view.setGone

/**
 * Success callback for generate results
 */
class GenerateResultsSuccessCallback(
    private val adapter: AIGenerateAdapter,
    private val holder: BaseViewHolder,
    private val isReset: Boolean
) : (GenerateResultResponse) -> Unit {
    override fun invoke(response: GenerateResultResponse) {
        adapter.isGenerating = false
        holder.getView<View>(R.id.mProgressBar).setGone(true)
        // Each result's result_text is kept in response order, and isReset is forwarded unchanged.
        AIGenerateAdapter.updateResults(adapter, response.results.map { it.result_text }, isReset)
    }
}
