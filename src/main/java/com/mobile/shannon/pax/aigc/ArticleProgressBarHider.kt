/*
 * Wraps a list row holder as a one-argument callback for article body responses, so the row's
 * progress view can be hidden once the body arrives.
 */
package com.mobile.shannon.pax.aigc

import android.view.View
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.algo.ArticleBodyResponse

class ArticleProgressBarHider(private val holder: BaseViewHolder) : Function1<ArticleBodyResponse, Unit> {
    /**
     * The response is ignored. The only effect is hiding mProgressBar.
     */
    override fun invoke(articleBodyResponse: ArticleBodyResponse) {
        // Setting isVisible to false makes the view GONE, so it also stops taking layout space.
        holder.getView<View>(R.id.mProgressBar).isVisible = false
    }
}
