/*
 * Forwards a row click to the adapter's listeners with the row's layout position. which 0 calls
 * itemClickListener and any other value calls deleteListener, and a null listener is skipped.
 */
package com.mobile.shannon.pax.user.notification

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder

class NotificationRowClickForwarder(
        private val adapter: InteractionNotificationListAdapter,
        private val helper: BaseViewHolder,
        private val which: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (which) {
            0 -> adapter.itemClickListener?.invoke(helper.layoutPosition)
            else -> adapter.deleteListener?.invoke(helper.layoutPosition)
        }
    }
}
