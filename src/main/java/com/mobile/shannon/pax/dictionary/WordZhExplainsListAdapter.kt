/*
 * Shows explanation strings as rows numbered from one by adapter position. Each explanation view
 * is passed, together with the hosting activity, to
 * WordTranslationDialogHelper.setupWordClickListeners.
 */
package com.mobile.shannon.pax.dictionary

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView

class WordZhExplainsListAdapter protected constructor() : BaseQuickAdapter<String, BaseViewHolder>(0) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.mExplainNumTV, "${holder.adapterPosition + 1}")
        holder.setText(R.id.mExplainTV, item)
        // mContext must be a PaxBaseActivity; otherwise the cast throws while the row is bound.
        WordTranslationDialogHelper.setupWordClickListeners(holder.getView<GetWordTextView>(R.id.mExplainTV), mContext as PaxBaseActivity)
    }
}
