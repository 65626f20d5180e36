/*
 * Forwards a clicked doc to the adapter's onDocClick handler, and does nothing when no handler is
 * set.
 */
package com.mobile.shannon.pax.file

import android.view.View
import com.mobile.shannon.pax.entity.file.common.PaxDoc

class PaxItemClickListener(
    val adapter: PaxFileMultipleItemAdapter,
    val doc: PaxDoc,
    val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onDocClick?.invoke(doc)
    }
}
