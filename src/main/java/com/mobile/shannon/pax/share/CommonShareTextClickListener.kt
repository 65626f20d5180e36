/*
 * Opens an edit dialog for one of the share card's three text fields, pre-filled with that field's
 * text, and logs an analytics event. The text is read from a fixed view id in the activity, but
 * the result callback writes to the textView given to the constructor.
 */
package com.mobile.shannon.pax.share

import com.mobile.shannon.pax.share.CommonShareCardActivity.CommentTextEditCallback
import com.mobile.shannon.pax.share.CommonShareCardActivity.MainTextEditCallback
import com.mobile.shannon.pax.share.CommonShareCardActivity.SubTextEditCallback
import android.view.View
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.widget.QuickSandFontTextView

/**
 * Action 0 edits the main text, 1 the sub text, and any other code the comment text.
 */
class CommonShareTextClickListener(private val activity: CommonShareCardActivity, private val textView: QuickSandFontTextView, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val contentLabel = activity.findViewById<QuickSandFontTextView>(R.id.mMainTextTv)
                val text = contentLabel.text.toString()
                // Only the main text branch passes false as the third argument; the other two pass
                // true.
                ReadDialogs.showCommentEditDialogDefault(
                    activity, text, false, null,
                    MainTextEditCallback(textView)
                )
                AnalysisTracker.checkSourceAndEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_MAIN_TEXT_CLICK)
            }
            1 -> {
                val contentLabel = activity.findViewById<QuickSandFontTextView>(R.id.mSubTextTv)
                val text = contentLabel.text.toString()
                ReadDialogs.showCommentEditDialogDefault(
                    activity, text, true, null,
                    SubTextEditCallback(textView)
                )
                AnalysisTracker.checkSourceAndEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_SUB_TEXT_CLICK)
            }
            else -> {
                val contentLabel = activity.findViewById<QuickSandFontTextView>(R.id.mCommentTextTv)
                val text = contentLabel.text.toString()
                ReadDialogs.showCommentEditDialogDefault(
                    activity, text, true, null,
                    CommentTextEditCallback(textView)
                )
                // Logs the same sub text event as action 1.
                AnalysisTracker.checkSourceAndEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_SUB_TEXT_CLICK)
            }
        }
    }
}
