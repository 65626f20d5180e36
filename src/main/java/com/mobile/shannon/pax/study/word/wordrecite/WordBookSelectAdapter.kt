/*
 * Binds each word book row: card style, cover text, word count and a badge showing whether the
 * book is on the study board or already finished there. Custom-tagged items get a flat card with
 * their own title and description on the cover. customCacheMode, set by the owning screen, hides
 * the whole badge area.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.ui.view.setGone
import app.ui.view.setVisible
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.word.WordListInfo

class WordBookSelectAdapter(data: List<WordListInfo>) : BaseQuickAdapter<WordListInfo, BaseViewHolder>(R.layout.item_word_table2, data) {
    init {
        // Pads skip the load animation; on other devices each row animates only the first time it
        // appears.
        if (!DeviceHelper.isPad) {
            openLoadAnimation(4)
            isFirstOnly(true)
        }
    }

    /**
     * Read on every bind, so it must be set before rows bind.
     */
    var customCacheMode = false
    override fun convert(helper: BaseViewHolder, item: WordListInfo) {
        helper.getView<CardView>(R.id.mCoverContainer).apply {
            // Custom books get a flat card with no compat padding; others get a 2dp elevation with
            // compat padding.
            if (item.tag == "custom") {
                cardElevation = 0F
                useCompatPadding = false
            } else {
                cardElevation = SizeUtils.dp2px(2F).toFloat()
                useCompatPadding = true
            }
        }
        if (item.tag == "custom") {
            helper.getView<TextView>(R.id.mCoverTitleTv).apply {
                setVisible(true)
                text = item.showName
            }
            helper.getView<TextView>(R.id.mCoverDescTv).apply {
                // A null or blank description hides the cover description view.
                setVisible(!item.showDesc.isNullOrBlank())
                text = item.showDesc
            }
        } else {
            helper.getView<TextView>(R.id.mCoverTitleTv).setVisible(true)
            helper.getView<TextView>(R.id.mCoverDescTv).setVisible(true)
        }
        helper.getView<ImageView>(R.id.mCoverIv).setImageResource(item.coverResId)
        helper.getView<TextView>(R.id.mTitleTv).text = item.showName
        helper.getView<TextView>(R.id.mDescTv).text = item.showDesc

        helper.getView<TextView>(R.id.mCountTv).apply {
            // For example, a count of 120 shows as "120 词", while zero or less hides the view.
            if (item.wordCount > 0) {
                visibility = View.VISIBLE
                text = "${item.wordCount} 词"
            } else visibility = View.GONE
        }

        // Both board lookups use the book id converted to a string as the key.
        val hasAdded = StudyController.hasAddedStudyBoardItem(item.id.toString())
        val hasCompleted = StudyController.hasCompletedStudyBoardItem(item.id.toString())
        // Either state marks the plan active, which gives a gray background and check icon instead
        // of pink and a plus.
        val isPlanActive = hasAdded || hasCompleted

        helper.getView<ViewGroup>(R.id.mAddLayout)
            .background = ContextCompat.getDrawable(mContext, if (isPlanActive) R.drawable.shape_half_gray_round_corner else R.drawable.shape_half_pink_round_corner)
        helper.getView<ImageView>(R.id.mAddIv).setImageResource(if (isPlanActive) R.drawable.ic_yes else R.drawable.ic_plus_black)

        helper.getView<TextView>(R.id.mAddTv).apply {
            this.setVisible(isPlanActive)
            text = mContext.getString(R.string.already_added)
        }

        // When both states hold, the added label wins over completed. The empty text is set only
        // when isPlanActive is false, and then the view is hidden.
        helper.getView<TextView>(R.id.mAddTv).apply {
            this.setVisible(isPlanActive)
            text = if (hasAdded)
                mContext.getString(R.string.already_added)
            else if (hasCompleted)
                mContext.getString(R.string.already_completed)
            else
                ""
        }

        // Applied last, so in custom mode the badge area stays gone whatever the plan state.
        helper.getView<ViewGroup>(R.id.mAddLayout).apply { this.setGone(customCacheMode) }
    }
}
