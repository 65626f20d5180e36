/*
 * Binds timed subtitle lines into a list in which each line's words, sentences and phrases can be
 * tapped for lookup, and marked words are highlighted. Playback code calls highlightByTime with
 * the current time, which moves currentPosition and redraws the whole list. convert then styles
 * each row by comparing its adapter position with currentPosition and highlightPosition. The read
 * fields are packed into a Bundle for every lookup, and categoryWords is turned into highlight
 * labels on every bind.
 */
package com.mobile.shannon.pax.media.audioplay

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.WordListFileController
import com.mobile.shannon.pax.dictionary.WordTranslationDialogHelper
import com.mobile.shannon.pax.entity.read.SubtitleInfo
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import com.mobile.shannon.pax.read.ReadDialogs
import app.util.getAttrColor

class MediaSubtitleListAdapter(dataSet: List<SubtitleInfo>) :
    BaseQuickAdapter<SubtitleInfo, BaseViewHolder>(R.layout.item_media_lrc, dataSet) {

    // 查词时传递的阅读信息
    var readTitle = ""
    var readType = ""
    var readId = ""

    // 当前播放到的地方
    var currentPosition = 0
    // 高亮显示的句子所在的位置
    var highlightPosition = -1

    var onWordClick: (() -> Unit)? = null
    var onPhraseClick: (() -> Unit)? = null

    /**
     * Captured once when the adapter is built; new category selections show only if this field is
     * reassigned.
     */
    var categoryWords = ReadDialogs.selectedWordCategories()

    fun highlightByTime(time: Long): Boolean {
        // Finds the first subtitle starting after time, or -1 if there is none; for example,
        // starts 0, 2000 and 5000 with time 3000 give 2.
        val index = data.indexOfFirst { it.start > time }

        // A changed index is stored and the list is redrawn; an unchanged one returns false
        // without redrawing.
        return if (index > 0 && currentPosition != index) {
            currentPosition = index
            notifyDataSetChanged()
            true
        } else if (index == 0) {
            // A time before the first start stores 1 and redraws on every call, even when
            // currentPosition is already 1.
            currentPosition = 1
            notifyDataSetChanged()
            true
        } else if (index == -1) {
            // A time past every start stores data.size, which is 0 for an empty list; this branch
            // also redraws on every call.
            currentPosition = data.lastIndex + 1
            notifyDataSetChanged()
            true
        } else {
            false
        }
    }

    override fun convert(helper: BaseViewHolder, item: SubtitleInfo?) {
        item?.let { subtitle ->
            val mSentenceTv = helper.getView<GetWordTextView>(R.id.mLrcTv)

            // Font size and typeface are reapplied on every bind, so a full refresh picks up
            // reading-font changes.
            mSentenceTv.setTextSize(ReadFontUtils.readFontSize.toFloat())
            mSentenceTv.setTypeface(ReadFontUtils.createTypeface(null))

            // mContext must be a PaxBaseActivity or the cast throws; onWordClick fills both of the
            // first two callback slots and onPhraseClick the third.
            WordTranslationDialogHelper.setupWordClickListeners(
                mSentenceTv,
                mContext as PaxBaseActivity,
                helper.layoutPosition,
                Bundle().apply {
                    putString("readId", readId)
                    putString("readType", readType)
                    putString("readTitle", readTitle)
                },
                subtitle.wordSegmentation,
                subtitle.sentenceSegmentation,
                subtitle.phraseSegmentation,
                onWordClick,
                onWordClick,
                onPhraseClick
            )

            // 选中状态
            when (helper.adapterPosition) {
                // currentPosition is tested first, so a row that is both current and highlighted
                // gets the current style; a highlightPosition of -1 matches no row.
                currentPosition -> {
                    mSentenceTv.setTextColor(mSentenceTv.context.getAttrColor(R.attr.mainTextColor))
                    mSentenceTv.paint.isFakeBoldText = true
                }
                highlightPosition -> {
                    mSentenceTv.setTextColor(ContextCompat.getColor(mSentenceTv.context, R.color.pitaya_pink_half_transparent))
                    mSentenceTv.paint.isFakeBoldText = true
                }
                else -> {
                    mSentenceTv.setTextColor(mSentenceTv.context.getAttrColor(R.attr.mainTextColorLight))
                    // Bold is cleared explicitly because recycled rows may still carry it from an
                    // earlier binding.
                    mSentenceTv.paint.isFakeBoldText = false
                }
            }

            // 标记重点词
            val categories = WordListFileController.buildCategoryLabels(categoryWords)
            // The labels are rebuilt from categoryWords on every bind.
            mSentenceTv.setHighlightCategoryWords(categories)

            mSentenceTv.text = subtitle.content
        }
    }
}
