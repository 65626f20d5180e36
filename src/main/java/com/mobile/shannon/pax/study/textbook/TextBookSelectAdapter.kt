/*
 * Binds each Book to one row layout that holds both a divider section and a content section.
 * Entries whose id is "divider" show only their title as a group header. Every other entry shows
 * its cover, title, author and a status badge read from StudyController's study board.
 */
package com.mobile.shannon.pax.study.textbook

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.view.setVisible
import app.ui.view.showAndLoadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.file.common.Book

class TextBookSelectAdapter(list: List<Book>) : BaseQuickAdapter<Book, BaseViewHolder>(R.layout.item_textbook_select, list) {

    override fun convert(holder: BaseViewHolder, book: Book?) {
        book ?: return
        // The divider layout and the content layout are shown for mutually exclusive cases, so
        // each row shows exactly one of them; the bottom divider follows the content layout.
        holder.getView<View>(R.id.mDividerLayout).setVisible(book.id() == "divider")
        holder.getView<View>(R.id.mContentLayout).setVisible(book.id() != "divider")
        holder.getView<View>(R.id.mBottomDivider).setVisible(book.id() != "divider")

        // The title is written to both text views because only the visible section's view is seen.
        holder.setText(R.id.mDividerNameTv, book.title)
        holder.setText(R.id.mTitleTv, book.title)
        holder.setText(R.id.mDescTv, book.author)
        val mCoverIv = holder.getView<ImageView>(R.id.mCoverIv)
        mCoverIv.showAndLoadImage(null, book.image())

        // Badge states: added gives a gray background, a check icon and the "already added" text.
        // Completed but not added gives the same look with "already completed". Neither gives a
        // pink background, a plus icon and hidden text. When both flags are true, added wins.
        val added = StudyController.hasAddedStudyBoardItem(book.id())
        val completed = StudyController.hasCompletedStudyBoardItem(book.id())
        val isOpenOrFinished = added || completed
        val addLayout = holder.getView<ViewGroup>(R.id.mAddLayout)
        addLayout.background = ContextCompat.getDrawable(mContext, if (isOpenOrFinished) R.drawable.shape_half_gray_round_corner else R.drawable.shape_half_pink_round_corner)
        val addIv = holder.getView<ImageView>(R.id.mAddIv)
        addIv.setImageResource(if (isOpenOrFinished) R.drawable.ic_yes else R.drawable.ic_plus_black)
        val addTv = holder.getView<TextView>(R.id.mAddTv)
        addTv.setVisible(isOpenOrFinished)
        addTv.text = if (added) mContext.getString(R.string.already_added) else if (completed) mContext.getString(R.string.already_completed) else ""
    }

}
