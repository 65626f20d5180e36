/*
 * Binds exercise list rows of several view types, each with its own registered layout. init
 * registers the layouts and, unless animations are disabled in settings, turns on the load
 * animation. convert dispatches on the holder's view type. Both word-book types fill title,
 * description and a word count from a WordListInfo, and the plain word-book type also styles a
 * cover card. The four exam types share one layout and are all bound by bindExamEntity.
 */
package com.mobile.shannon.pax.study.exercise

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.exam.ExamTypeEntity
import com.mobile.shannon.pax.entity.study.ExerciseItem
import com.mobile.shannon.pax.entity.word.WordListInfo
import com.mobile.shannon.base.imageload.ImageLoader as ImageLoadHelper
import com.mobile.shannon.pax.controllers.WordBookController as MyWordsManager
import com.mobile.shannon.pax.controllers.AppSettingController as SettingsManager

class ExerciseAdapter(items: List<ExerciseItem>?) : BaseMultiItemQuickAdapter<ExerciseItem, BaseViewHolder>(items) {

    init {
        // isFirstOnly(true) plays the load animation only the first time a row appears, not when
        // it is scrolled back into view.
        if (!SettingsManager.isAnimationDisabled()) {
            openLoadAnimation(4)
            isFirstOnly(true)
        }
        
        // Each type here must match a branch in convert for its views to be filled.
        addItemType(ExerciseItem.WORD_BOOK, R.layout.item_word_table1)
        addItemType(ExerciseItem.MY_WORD_BOOK, R.layout.item_word_table1_my_word_book)
        // The four exam types share item_exam, so bindExamEntity can find the same view ids for
        // any of them.
        addItemType(ExerciseItem.ENGLISH, R.layout.item_exam)
        addItemType(ExerciseItem.CHINESE, R.layout.item_exam)
        addItemType(ExerciseItem.OTHER_RESOURCE, R.layout.item_exam)
        addItemType(ExerciseItem.CIVIL_SERVANTS, R.layout.item_exam)

        addItemType(ExerciseItem.TRANSLATION_EXERCISE, R.layout.item_translation_exercise)
        addItemType(ExerciseItem.WRITING_EXERCISE, R.layout.item_writing_exercise)
    }

    /**
     * A null entity returns without touching the views, so a recycled row keeps whatever the
     * previous bind set.
     */
    fun bindExamEntity(helper: BaseViewHolder, examTypeEntity: ExamTypeEntity?) {
        if (examTypeEntity == null) {
            return
        }
        val imageView = helper.getView<ImageView>(R.id.mCoverIv)
        // The cover is loaded at 80 dp converted to pixels for the current screen density.
        ImageLoadHelper.loadImage(mContext,
                SizeUtils.dp2px(80F), examTypeEntity.cover, imageView, null)
        helper.getView<TextView>(R.id.mTitleTv).text = examTypeEntity.title
        helper.getView<TextView>(R.id.mDescTv).text = examTypeEntity.description
        val countTv = helper.getView<TextView>(R.id.mCountTv)
        // A positive count shows "<count> " plus the localized exercises string, e.g. 12 gives "12
        // " followed by that string; zero or negative hides the view.
        if (examTypeEntity.count > 0) {
            countTv.visibility = View.VISIBLE
            val count = examTypeEntity.count
            countTv.text = "$count ${PaxApplication.getInstance().getString(R.string.exercises)}"
        } else {
            countTv.visibility = View.GONE
        }
    }

    override fun convert(helper: BaseViewHolder, item: ExerciseItem?) {
        // The branch is chosen by the holder's view type, not by the item, and a null item or null
        // data binds nothing.
        when (helper.itemViewType) {
            ExerciseItem.MY_WORD_BOOK -> {
                item?.data?.let { data ->
                    if (data is WordListInfo) {
                        helper.getView<TextView>(R.id.mTitleTv).text = data.showName
                        helper.getView<TextView>(R.id.mDescTv).text = data.desc

                        val countTv = helper.getView<TextView>(R.id.mCountTv)
                        // Id 0 takes its count from MyWordsManager.getSortedWordList().size and ignores
                        // wordCount; other ids show wordCount only when it is positive.
                        if (data.id == 0) {
                            countTv.visibility = View.VISIBLE
                            countTv.text = "${MyWordsManager.getSortedWordList().size} 词"
                        } else if (data.wordCount > 0) {
                            countTv.visibility = View.VISIBLE
                            countTv.text = "${data.wordCount} 词"
                        } else {
                            countTv.visibility = View.GONE
                        }
                    }
                }
            }
            ExerciseItem.WORD_BOOK -> {
                item?.data?.let { data ->
                    if (data is WordListInfo) {
                        // Both branches set elevation, padding and visibility because rows are
                        // recycled; id 0 gets a flat card with the overlay labels hidden, and
                        // other ids get 3 dp elevation with both labels shown.
                        helper.getView<CardView>(R.id.mCoverContainer).apply {
                            if (data.id == 0) {
                                cardElevation = 0f
                                useCompatPadding = false
                                helper.getView<TextView>(R.id.mTextView1).visibility = View.GONE
                                helper.getView<TextView>(R.id.mTextView2).visibility = View.GONE
                            } else {
                                cardElevation = SizeUtils.dp2px(3F).toFloat()
                                useCompatPadding = true
                                helper.getView<TextView>(R.id.mTextView1).visibility = View.VISIBLE
                                helper.getView<TextView>(R.id.mTextView2).visibility = View.VISIBLE
                            }
                        }

                        helper.getView<TextView>(R.id.mTextView1).apply {
                            text = data.showName
                            // The color pair is swapped between the two labels: first is this
                            // label's background and the next label's text color, and second is
                            // the reverse.
                            setTextColor(data.colorPair.second)
                            setBackgroundColor(data.colorPair.first)
                            // setBackgroundColor installs a new background drawable, so the alpha
                            // must be set afterwards; 180 of 255 is about 71 percent opaque.
                            background.alpha = 180
                        }

                        helper.getView<TextView>(R.id.mTextView2).apply {
                            text = data.desc
                            setTextColor(data.colorPair.first)
                            setBackgroundColor(data.colorPair.second)
                            background.alpha = 180

                            // A blank description keeps only the 14 dp bottom padding, and a
                            // non-blank one gets 14 dp above and below; horizontal padding is
                            // always 0.
                            if (data.desc.isBlank()) {
                                setPadding(0, 0, 0, SizeUtils.dp2px(14F))
                            } else {
                                setPadding(0, SizeUtils.dp2px(14F), 0, SizeUtils.dp2px(14F))
                            }
                        }

                        helper.getView<TextView>(R.id.mTitleTv).text = data.showName
                        helper.getView<TextView>(R.id.mDescTv).text = data.desc

                        val countTv = helper.getView<TextView>(R.id.mCountTv)
                        // This follows the same count rule as the MY_WORD_BOOK branch, so id 0
                        // counts the sorted word list.
                        if (data.id == 0) {
                            countTv.visibility = View.VISIBLE
                            countTv.text = "${MyWordsManager.getSortedWordList().size} 词"
                        } else if (data.wordCount > 0) {
                            countTv.visibility = View.VISIBLE
                            countTv.text = "${data.wordCount} 词"
                        } else {
                            countTv.visibility = View.GONE
                        }
                    }
                }
            }
            // ENGLISH, CHINESE, OTHER_RESOURCE and CIVIL_SERVANTS bind the same way; data that is
            // not an ExamTypeEntity becomes null and is skipped.
            ExerciseItem.ENGLISH -> {
                item?.data?.let { data ->
                    bindExamEntity(helper, data as? ExamTypeEntity)
                }
            }
            ExerciseItem.CHINESE -> {
                item?.data?.let { data ->
                    bindExamEntity(helper, data as? ExamTypeEntity)
                }
            }
            ExerciseItem.OTHER_RESOURCE -> {
                item?.data?.let { data ->
                    bindExamEntity(helper, data as? ExamTypeEntity)
                }
            }
            ExerciseItem.CIVIL_SERVANTS -> {
                item?.data?.let { data ->
                    bindExamEntity(helper, data as? ExamTypeEntity)
                }
            }
        }
    }
}
