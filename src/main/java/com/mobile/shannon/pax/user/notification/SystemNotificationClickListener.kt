/*
 * Sends a click on a notification row to the adapter's delete callback when type is 0, and to its
 * item callback otherwise, passing the row's layout position.
 */
package com.mobile.shannon.pax.user.notification

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder

class SystemNotificationClickListener(private val adapter: SystemNotificationListAdapter, private val holder: BaseViewHolder, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> adapter.onDeleteClickListener?.invoke(holder.layoutPosition)
            else -> adapter.onItemClickListener?.invoke(holder.layoutPosition)
        }
    }
}
