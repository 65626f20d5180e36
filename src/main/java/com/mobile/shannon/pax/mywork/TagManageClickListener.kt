package com.mobile.shannon.pax.mywork

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder

// type 0 runs the edit callback, any other value the delete callback
internal class TagManageClickListener(val adapter: WorkTagManageAdapter, val helper: BaseViewHolder, val type: Int) : View.OnClickListener {
    /**
     * adapterPosition is read at click time, not bind time, so it follows rows that have moved
     * since binding.
     */
    override fun onClick(view: View) {
        when (type) {
            0 -> adapter.onEditClick?.invoke(helper.adapterPosition)
            else -> adapter.onDeleteClick?.invoke(helper.adapterPosition)
        }
    }
}
