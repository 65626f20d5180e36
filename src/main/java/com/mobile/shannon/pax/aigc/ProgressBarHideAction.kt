/*
 * Zero-argument counterpart of ArticleProgressBarHider, for callers that signal completion without
 * passing a response.
 */
package com.mobile.shannon.pax.aigc

import android.view.View
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R

class ProgressBarHideAction(private val holder: BaseViewHolder) : Function0<Unit> {
    /**
     * Takes no input and only hides mProgressBar.
     */
    override fun invoke() {
        holder.getView<View>(R.id.mProgressBar).isVisible = false
    }
}
