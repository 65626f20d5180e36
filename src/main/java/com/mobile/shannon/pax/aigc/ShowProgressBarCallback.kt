/*
 * Response callback that ignores the article body and only makes the progress bar visible in the
 * view holder captured at construction.
 */
package com.mobile.shannon.pax.aigc

import android.view.View
import app.ui.view.setVisible
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.algo.ArticleBodyResponse

internal class ShowProgressBarCallback(
    private val holder: BaseViewHolder
) : (ArticleBodyResponse) -> Unit {

    override fun invoke(response: ArticleBodyResponse) {
        holder.getView<View>(R.id.mProgressBar).setVisible(true)
    }
}
