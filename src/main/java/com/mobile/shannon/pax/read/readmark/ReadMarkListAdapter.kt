/*
 * Binds each ReadMark row of a mark list. It highlights the selected mark, picks an icon by mark
 * type, and shows the thought and source texts. It also flags private marks and shows a menu
 * button only on the current user's own marks. The default read type, id and title are copied into
 * a mark only when its own value is blank and only when the menu is opened, so they should be set
 * before the user can tap it.
 */
package com.mobile.shannon.pax.read.readmark

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.view.setGone
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.read.showReadMarkMenu

class ReadMarkListAdapter(data: ArrayList<ReadMark>) : BaseQuickAdapter<ReadMark, BaseViewHolder>(R.layout.item_my_doc_mark, data) {

    var defaultReadType: String = ""
    var defaultReadId: String = ""
    var defaultTitle: String = ""

    /**
     * Mark id of the row to highlight, where null highlights none. Assigning it does not redraw
     * rows by itself, so only rows bound afterwards pick it up.
     */
    var selectedMarkId: Int? = null

    override fun convert(helper: BaseViewHolder, item: ReadMark?) {
        if (item != null) {
            val rootLayout = helper.getView<ViewGroup>(R.id.mRootContainer)
            val moreBtn = helper.getView<ImageView>(R.id.mMoreBtn)
            val tagIv = helper.getView<ImageView>(R.id.mTagIv)
            val sourceLayout = helper.getView<View>(R.id.mSourceLayout)
            val sourceTv = helper.getView<TextView>(R.id.mSourceTv)
            val thoughtTv = helper.getView<TextView>(R.id.mThoughtTv)
            val privateLayout = helper.getView<View>(R.id.mPrivateLayout)

            // Every non-selected row gets the pressable selector background again, because a
            // recycled view may still carry the pink highlight from an earlier bind.
            if (selectedMarkId == null || selectedMarkId != item.markId) {
                rootLayout.background = ContextCompat.getDrawable(mContext, R.drawable.selector_common_btn_pressed1)
            } else {
                rootLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.pitaya_pink_8_percent))
            }

            // Null or unknown types fall back to the comment icon, the same as "thought".
            when (item.type) {
                "highlight" -> tagIv.setImageResource(R.drawable.ic_mark_pen)
                "bookmark" -> tagIv.setImageResource(R.drawable.ic_add_bookmark)
                "question" -> tagIv.setImageResource(R.drawable.ic_question_mark_hallow)
                "thought" -> tagIv.setImageResource(R.drawable.ic_comment)
                else -> tagIv.setImageResource(R.drawable.ic_comment)
            }

            // show thought
            thoughtTv.setGone(item.markContent.isNullOrBlank())
            thoughtTv.text = item.markContent

            // show source
            sourceLayout.setGone(item.originContent.isNullOrBlank() && item.chapterText.isNullOrBlank())
            // With chapterText "Ch 1" and originContent "Quote", the result is "Ch 1\nQuote"; if
            // one is blank the other is used alone, and if both are blank the layout is already
            // hidden.
            sourceTv.text = when {
                item.chapterText.isNullOrBlank() -> item.originContent
                item.originContent.isNullOrBlank() -> item.chapterText
                else -> "${item.chapterText}\n${item.originContent}"
            }?.trim()

            // show private
            val showPrivate = ((item.type != "bookmark" && item.type != "highlight") && item.isOpen == false)
            privateLayout.setGone(!showPrivate)

            // show more button for self
            moreBtn.visibility = if (UserController.userInfo == null || (item.uid != UserController.userInfo!!.id)) {
                View.GONE
            } else {
                View.VISIBLE
            }

            moreBtn.setOnClickListener {
                AnalysisTracker.checkSourceAndEvent(AnalysisCategory.READ, AnalysisEvent.READ_MARK_LIST_MORE_CLICK)

                // fill in missing fields from the list's defaults
                if (item.readId.isNullOrBlank()) {
                    item.readId = defaultReadId
                }
                if (item.readType.isNullOrBlank()) {
                    item.readType = defaultReadType
                }
                if (item.title.isNullOrBlank()) {
                    item.title = defaultTitle
                }
                // The mark is changed in place, so the filled-in defaults stay on the list item
                // after the menu closes.
                mContext.showReadMarkMenu(item)
            }
        }
    }
}
