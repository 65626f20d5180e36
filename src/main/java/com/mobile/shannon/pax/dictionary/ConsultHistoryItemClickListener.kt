/*
 * Routes a click on a history row to one of the adapter's optional callbacks, passing the row
 * position; an unset callback means nothing happens.
 */
package com.mobile.shannon.pax.dictionary

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder

class ConsultHistoryItemClickListener(
    private val adapter: WordConsultHistoryListAdapter,
    private val holder: BaseViewHolder,
    private val clickType: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // 0 fires onItemClick, any other value fires onDeleteClick
        when (clickType) {
            // The position is read when the click happens, not when the listener is built.
            0 -> adapter.onItemClick?.invoke(holder.adapterPosition)

            else -> adapter.onDeleteClick?.invoke(holder.adapterPosition)

        }
    }
}
