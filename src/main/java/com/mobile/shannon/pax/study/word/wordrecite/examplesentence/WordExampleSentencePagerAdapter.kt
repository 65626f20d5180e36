/*
 * Binds the pages of the example-sentence pager: item type 0 is a question built from a
 * SentenceQuestion, and type 1 is the recite-end summary layout. A question page shows the
 * sentence with its target word highlighted in a colour that reflects the stored answer. It also
 * has a translation toggled by an icon, an audio button and a tag layout of choices. A choice tap
 * goes through ExampleSentenceTagClickListener to onChoiceSelected, which stores the answer,
 * recolours the word, posts the question on EventBus and starts a logging coroutine.
 */
package com.mobile.shannon.pax.study.word.wordrecite.examplesentence

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.util.getCoroutineScope as contextScope
import app.util.getAttrColor
import app.ui.view.setGone
import app.ui.view.setVisible
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.dictionary.WordTranslationDialogHelper
import com.mobile.shannon.pax.entity.dictionary.WordStudy
import com.mobile.shannon.pax.entity.study.SentenceQuestion
import com.mobile.shannon.pax.study.ImagePreviewClickListener
import com.mobile.shannon.pax.study.word.wordrecite.WordChooseTagAdapter
import com.mobile.shannon.pax.study.word.wordrecite.base.ReciteEndLayoutRes
import com.mobile.shannon.pax.study.word.wordrecite.base.WordReciteBaseAdapter
import com.mobile.shannon.pax.util.TextHighlighter
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

class WordExampleSentencePagerAdapter(data: ArrayList<WordStudy>) : WordReciteBaseAdapter(data) {
    init {
        addItemType(0, R.layout.layout_word_example_sentence_question)
        addItemType(1, ReciteEndLayoutRes.reciteWordEndLayout)
    }

    override fun convert(helper: BaseViewHolder, item: WordStudy?) {
        // Null items bind nothing, and a type-0 item that is not a SentenceQuestion returns at the
        // cast below.
        item ?: return

        when (helper.itemViewType) {
            0 -> {
                val question = item as? SentenceQuestion ?: return

                val mRetryHintTv = helper.getView<View>(R.id.mRetryHintTv)

                // The retry hint shows only after a wrong answer; unanswered and right questions
                // hide it.
                mRetryHintTv.setVisible(question.hasMyAnswer() && !question.isMyAnswerRight())

                val mSentenceTv = helper.getView<GetWordTextView>(R.id.mSentenceTv)

                WordTranslationDialogHelper.setupWordClickListeners(mSentenceTv, mContext as? PaxBaseActivity)

                mSentenceTv.text = question.sentence

                // Unanswered questions use a fixed hex colour; answered ones use green_right when
                // right and red when wrong.
                val highlightColor = if (!question.hasMyAnswer()) Color.parseColor("#eb3471") else ContextCompat.getColor(mContext, if (question.isMyAnswerRight()) R.color.green_right else R.color.red)
                TextHighlighter.highlightWords(mSentenceTv, arrayOf(question.highlight_word), true, true, listOf("bold_style"), highlightColor)

                val mTranslationTv = helper.getView<GetWordTextView>(R.id.mTranslationTv)
                // The translation is hidden on every bind, so the icon tint computed below comes
                // out as the main text colour.
                mTranslationTv.setGone(true)
                WordTranslationDialogHelper.setupWordClickListeners(mTranslationTv, mContext as? PaxBaseActivity)
                mTranslationTv.text = question.translation

                val mTranslationIv = helper.getView<ImageView>(R.id.mTranslationIv)
                mTranslationIv.setColorFilter(if (mTranslationTv.visibility == View.VISIBLE) ContextCompat.getColor(mContext, R.color.pitaya_pink) else mContext.getAttrColor(R.attr.mainTextColor))
                mTranslationIv.setOnClickListener { toggleTranslationVisibility(mTranslationTv, mTranslationIv, this) }

                val mAudioIv = helper.getView<ImageView>(R.id.mAudioIv)

                // The audio button is gone below API 26 (Android 8.0).
                mAudioIv.setGone(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)

                val drawable = mAudioIv.drawable
                // Bound views are reused across pages, so a speaker animation left over from
                // another question is reset to its first frame and stopped.
                if (drawable is AnimationDrawable) {
                    drawable.selectDrawable(0)
                    drawable.stop()
                }

                mAudioIv.setOnClickListener(ImagePreviewClickListener(12, question, mAudioIv))

                val mTagLayout = helper.getView<TagFlowLayout>(R.id.mTagLayout)

                // The choice adapter receives the correct answer along with the choices. The tap
                // listener gets this adapter so it can reach the context.
                val choiceAdapter = WordChooseTagAdapter(question.choices, mContext, mTagLayout, question.answer)
                mTagLayout.adapter = choiceAdapter
                mTagLayout.setOnTagClickListener(ExampleSentenceTagClickListener(choiceAdapter, question, item, mSentenceTv, this))
            }

            1 -> {
                setupSummaryPage(helper)
            }
        }
    }

    companion object {
        /**
         * position indexes question.choices and must be in range. The tapped choice becomes both
         * the tag adapter's selection and the question's myAnswer, so a later convert of this page
         * shows the same colour and retry hint.
         */
        fun onChoiceSelected(choiceAdapter: WordChooseTagAdapter, question: SentenceQuestion, studyWord: WordStudy, mSentenceTv: GetWordTextView, parentAdapter: WordExampleSentencePagerAdapter, position: Int) {
            choiceAdapter.selectedWord = question.choices[position]
            choiceAdapter.notifyDataChanged()
            choiceAdapter.notifyDataChanged()

            (studyWord as SentenceQuestion).myAnswer = choiceAdapter.selectedWord

            // isMyAnswerRight() reads myAnswer, so the answer must be stored before this colour is
            // chosen.
            TextHighlighter.highlightWords(mSentenceTv, arrayOf(question.highlight_word), true, true, listOf("bold_style"), ContextCompat.getColor(parentAdapter.mContext, if (studyWord.isMyAnswerRight()) R.color.green_right else R.color.red))
            // The answered question itself is the event delivered to EventBus subscribers.
            EventBus.getDefault().post(studyWord)
            // Logging runs in the coroutine scope of the adapter's context, not the caller's.
            parentAdapter.mContext.contextScope().launch { LogExampleSentenceCoroutine(parentAdapter, studyWord) }
        }

        /**
         * Flips the translation between visible and gone. It then tints the icon pitaya_pink when
         * the translation is now visible and the main text colour otherwise.
         */
        private fun toggleTranslationVisibility(mTranslationTv: GetWordTextView, mTranslationIv: ImageView, parentAdapter: WordExampleSentencePagerAdapter) {
            mTranslationTv.setGone(mTranslationTv.visibility == View.VISIBLE)

            mTranslationIv.setColorFilter(if (mTranslationTv.visibility == View.VISIBLE) ContextCompat.getColor(parentAdapter.mContext, R.color.pitaya_pink) else parentAdapter.mContext.getAttrColor(R.attr.mainTextColor))
        }

        /** The translation icon's tap, for listeners outside this adapter. */
        fun toggleTranslation(mTranslationTv: GetWordTextView, mTranslationIv: ImageView, parentAdapter: WordExampleSentencePagerAdapter) =
            toggleTranslationVisibility(mTranslationTv, mTranslationIv, parentAdapter)
    }
}
