/*
 * Success callback for a message translation: it stores the result on the message, then, if the
 * view holder still shows the same row, swaps the progress views for the translation and keeps the
 * last row in view.
 */
package com.mobile.shannon.pax.chat

import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.algo.ChatRobotMessage
import com.mobile.shannon.pax.entity.algo.LingoTranslateResponse
import app.ui.view.setGone
import app.ui.view.setVisible

internal class TranslateResponseLambda(
    private val item: ChatRobotMessage,
    private val holder: BaseViewHolder,
    private val adapter: ChatRobotAdapter,
    private val progressBar: ProgressBar?,
    private val tvExpand: View,
    private val tvTranslateComplete: View?,
    private val vDivider: View?,
    private val tvTranslation: TextView?
) : (Any?, String) -> Unit {

    override fun invoke(response: Any?, msg: String) {
        item.is_requesting_translation = false
        // The response must be a LingoTranslateResponse, since any other type throws
        // ClassCastException. The translation is saved before the position check, so a recycled
        // row still keeps it on the message.
        item.translation = (response as LingoTranslateResponse).result
        
        if (msg == holder.layoutPosition.toString()) {
            // Measured before the views change: false means the list was already at its bottom,
            // which decides the scroll below.
            val recyclerViewBottomSpace = adapter.fragment?.requireView()
                ?.findViewById<RecyclerView>(R.id.mListRv)
                ?.canScrollVertically(1)

            progressBar?.setGone(true)
            tvExpand.setGone(true)

            tvTranslateComplete?.setVisible(true)
            // The divider and the translation fade in over 300 ms only when not yet visible, so a
            // repeated response does not replay the animation.
            if (vDivider != null && vDivider.visibility != View.VISIBLE) {
                vDivider.setVisible(true)
                AlphaAnimation(0f, 1f).apply {
                    duration = 300
                }.also {
                    vDivider.startAnimation(it)
                }
            }

            if (tvTranslation != null && tvTranslation.visibility != View.VISIBLE) {
                tvTranslation.setVisible(true)
                AlphaAnimation(0f, 1f).apply {
                    duration = 300
                }.also {
                    tvTranslation.startAnimation(it)
                }
            }

            if (tvTranslation != null) {
                tvTranslation.text = response.result

                // Only for the last row, and only when the list was at its bottom, so the newly
                // shown translation is scrolled into view.
                if (holder.layoutPosition == adapter.data.size - 1 && recyclerViewBottomSpace == false) {
                    adapter.fragment?.let { fragment ->
                        fragment.layoutManager?.smoothScrollToPosition(
                            fragment.requireView().findViewById<RecyclerView>(R.id.mListRv),
                            null,
                            Int.MAX_VALUE
                        )
                    }
                }
            }
        }
    }
}
