/*
 * Queries read-mark data for a part's range and stores it on the part. It shows the thought icon
 * only when the thought count is above 0 and attaches a SwitchClickListener built from the adapter
 * and this part.
 */
package com.mobile.shannon.pax.read.bookread

import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.aigc.SwitchClickListener
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.read.BookPart
import app.ui.view.setVisible

suspend fun ReadMarkThoughtSuspend(item: BookPart, holder: BaseViewHolder, adapter: BookReadAdapter) {
    ReadController.queryReadMarkDrawing(item.partStart, item.partEnd,
        BookReadUserInfoReceiver.currentBook.id(), BookReadUserInfoReceiver.currentBook.type()) { readMarkClauseInfo ->
        item.readMarkClauseInfo = readMarkClauseInfo
        val mThoughtIv = holder.getView<ImageView>(R.id.mThoughtIv)
        mThoughtIv.setVisible(readMarkClauseInfo.thought > 0)
        // The listener is attached whether or not the icon is visible.
        mThoughtIv.setOnClickListener(
            SwitchClickListener(
                22,
                adapter,
                item
            )
        )
    }
}
