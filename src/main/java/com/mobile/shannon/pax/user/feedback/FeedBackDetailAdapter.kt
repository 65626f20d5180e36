/*
 * Binds each feedback message into one of two row layouts, chosen by its view type. convert sends
 * both types to bindMessageItem, which fills the time and hides the text or image view when that
 * field is blank. It also attaches a preview listener to images. openImagePreview opens the full
 * image in PhotoBrowseActivity.
 */
package com.mobile.shannon.pax.user.feedback

import android.widget.ImageView
import android.widget.TextView
import app.ui.view.setGone
import app.ui.view.setSize
import app.ui.view.setVisible
import app.ui.view.showAndLoadImage
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.collection.PhotoBrowseActivity
import com.mobile.shannon.pax.entity.user.FeedbackHistoryMessage
import com.mobile.shannon.pax.study.ImagePreviewClickListener

/**
 * Adapter for the messages of a feedback conversation
 */
class FeedBackDetailAdapter(data: List<FeedbackHistoryMessage>) :
    BaseMultiItemQuickAdapter<FeedbackHistoryMessage, BaseViewHolder>(data) {

    init {
        // Each item's view type picks its layout: 0 gives the user row and 1 gives the admin row.
        addItemType(0, R.layout.item_feedback_message_user)
        addItemType(1, R.layout.item_feedback_message_admin)
    }

    override fun convert(helper: BaseViewHolder, item: FeedbackHistoryMessage?) {
        // A null item binds nothing, and so does any view type other than 0 or 1.
        val feedbackHistoryMessage = item ?: return
        when (helper.itemViewType) {
            0 -> {
                bindMessageItem(helper, feedbackHistoryMessage)
            }
            1 -> {
                bindMessageItem(helper, feedbackHistoryMessage)
            }
        }
    }

    private fun bindMessageItem(helper: BaseViewHolder, feedbackHistoryMessage: FeedbackHistoryMessage) {
        helper.getView<TextView>(R.id.mCreateTimeTv).text = feedbackHistoryMessage.createTime
        helper.getView<TextView>(R.id.mTextTv).apply {
            // Text width is capped at 66% of ScreenUtils.getAppScreenWidth(), e.g. 1080 gives 712.
            maxWidth = (ScreenUtils.getAppScreenWidth() * 0.66f).toInt()
            val content = feedbackHistoryMessage.content
            // Rows are recycled, so the text view is made visible again whenever content is
            // present.
            if (content.isNullOrBlank()) {
                setGone(true)
            } else {
                setVisible(true)
                text = feedbackHistoryMessage.content
            }
        }
        helper.getView<ImageView>(R.id.mImageIv).apply {
            // Width is half of ScreenUtils.getAppScreenWidth(). -2 is LayoutParams.WRAP_CONTENT, so the height follows the
            // image.
            setSize(ScreenUtils.getAppScreenWidth() / 2, -2)
            val image = feedbackHistoryMessage.image
            // A null or blank image hides the view and sets no click listener.
            if (image.isNullOrBlank()) {
                setGone(true)
            } else {
                showAndLoadImage(null, feedbackHistoryMessage.image)
                setOnClickListener(
                    ImagePreviewClickListener(15, this@FeedBackDetailAdapter, feedbackHistoryMessage)
                )
            }
        }
    }

    companion object {
        /**
         * Uses the adapter's mContext to start PhotoBrowseActivity with the message's image.
         */
        fun openImagePreview(adapter: FeedBackDetailAdapter, it: FeedbackHistoryMessage) {
            val lMContext = adapter.mContext
            PhotoBrowseActivity.start(lMContext, it.image, false)
        }
    }
}
