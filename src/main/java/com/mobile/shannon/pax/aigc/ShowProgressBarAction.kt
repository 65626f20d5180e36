/*
 * A no-argument callback that makes the row's mProgressBar view visible. Nothing here hides it
 * again.
 */
package com.mobile.shannon.pax.aigc

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R

internal class ShowProgressBarAction(private val holder: BaseViewHolder) : () -> Unit {
    override fun invoke() {
        holder.getView<View>(R.id.mProgressBar).visibility = View.VISIBLE
    }
}
