/*
 * Binds each word string to a list row and marks the words that WordBookController reports as
 * mastered. A mastered word is drawn in a faded grey with a strike-through and its image is shown.
 * Any other word uses the theme's main text colour, has the strike-through cleared and its image
 * hidden. Rows are recycled, so both branches set the colour, the paint flag and the image every
 * time. That way a reused row never keeps the look of the word it showed before.
 */
package com.mobile.shannon.pax.study.word.wordrecite.base

import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.view.setInvisible
import app.ui.view.setVisible
import app.util.CommonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.WordBookController

/**
 * Lists words and strikes through the mastered ones.
 */
class WordMasteredListAdapter protected constructor() : BaseQuickAdapter<String, BaseViewHolder>(0) {
    override fun convert(holder: BaseViewHolder, item: String?) {
        if (item != null) {
            val divider = holder.getView<View>(R.id.mDivider)
            val textView = holder.getView<TextView>(R.id.mTv)
            val imageView = holder.getView<ImageView>(R.id.mIv)
            // Only the row at adapter position 0 shows the divider. Every other row sets it to
            // GONE, so it takes no space.
            divider.visibility = if (holder.adapterPosition == 0) View.VISIBLE else View.GONE
            textView.text = item
            if (WordBookController.isMastered(item)) {
                textView.setTextColor(Color.parseColor("#66bfbfbf"))
                textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                imageView.setVisible(true)
            } else {
                textView.setTextColor(CommonUtils.getAttrColor(mContext, R.attr.mainTextColor))
                // Clears just the strike-through bit and keeps any other paint flags the view
                // already had.
                textView.paintFlags = textView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                imageView.setInvisible(true)
            }
        }
    }
}
