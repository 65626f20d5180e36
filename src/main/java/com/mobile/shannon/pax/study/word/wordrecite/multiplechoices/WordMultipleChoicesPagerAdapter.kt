/*
 * Binds a pager of word-study pages: type 0 pages show a multiple-choice question with its choice
 * list and its eye and reset buttons, and type 1 shows the recite summary. Each bound question
 * gets one WordMultipleChoiceAdapter, kept in choiceAdapters and reused on rebinding, so
 * selections survive page recycling. Click listeners and the choice callback change that stored
 * state and then call updateQuestionText to redraw. In cloze mode the answer word is blanked,
 * shown in green, or replaced by the struck-out wrong choice. Companion helpers check whether
 * everything is answered correctly and find the next question still to do.
 */
package com.mobile.shannon.pax.study.word.wordrecite.multiplechoices

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.dictionary.WordTranslationDialogHelper
import com.mobile.shannon.pax.entity.dictionary.WordStudy
import com.mobile.shannon.pax.entity.exam.MultipleChoiceQuestionEntity
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.study.word.wordrecite.base.ReciteEndLayoutRes
import com.mobile.shannon.pax.study.word.wordrecite.base.WordReciteBaseActivity
import com.mobile.shannon.pax.study.word.wordrecite.base.WordReciteBaseAdapter
import com.mobile.shannon.pax.util.TextHighlighter
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import java.util.IdentityHashMap

class WordMultipleChoicesPagerAdapter(questions: MutableList<out WordStudy>) :
  WordReciteBaseAdapter(questions) {

  init {
    // Type 0 is a question page and type 1 is the end summary; convert, finishIfAllDone and
    // findNextUnanswered all test these numbers.
    addItemType(0, R.layout.layout_word_multiple_choices)
    addItemType(1, ReciteEndLayoutRes.reciteWordEndLayout)
  }

  /**
   * Keyed by the question itself, so each question keeps its own choice adapter and selection,
   * even when answers repeat. An entry exists only once that question's page has been bound.
   */
  val choiceAdapters = IdentityHashMap<MultipleChoiceQuestionEntity?, WordMultipleChoiceAdapter>()

  /**
   * Shown in place of the answer word while a cloze question has no selection and no revealed
   * result.
   */
  val blankPlaceholder = "______"
  /**
   * Only the value "cloze" changes updateQuestionText; any other mode shows the question
   * unchanged.
   */
  var questionMode: String = "normal"

  companion object {
    fun padWithZeroWidthSpace(text: String): String {
      return if (text.isBlank()) "" else "\u200B$text\u200B"
    }

    fun finishIfAllDone(adapter: WordMultipleChoicesPagerAdapter): Boolean {
      // 判断是否全对的条件：1.所有题目都已选择；2.所有题目都为正确选择.
      var isAllRight = false
      // 已建立选项列表的题目数
      val chosenQuestionsCount = adapter.choiceAdapters.size
      // 题目总数
      val questionNumber = adapter.data.count { it.itemType == 0 }

      // This compares bound pages, not answered ones. A question that was never shown has no
      // entry, so this stays false until every page has been bound.
      val selectedAllQuestions: Boolean = chosenQuestionsCount == questionNumber

      if (selectedAllQuestions) {
        // 若所有问题都已选择，则继续对选择结果做判定
        isAllRight = adapter.choiceAdapters.all { (_, wordAdapter) -> wordAdapter.isAnswerCorrect() }
      }

      // Only a fully correct set triggers loadData, and only when the context is a
      // WordReciteBaseActivity.
      if (isAllRight) {
        (adapter.mContext as? WordReciteBaseActivity)?.loadData()
      }
      return isAllRight
    }

    /**
     * Searches forward from the page after currentPos, treating a question with no adapter or an
     * incorrect answer as unanswered. If none is found, it takes the first question from the start
     * whose stored adapter reports a wrong answer; unbound questions don't count there, and -1
     * means none. For example, with questions at 0..3, currentPos 3 and page 1 wrong, it returns
     * 1.
     */
    fun findNextUnanswered(adapter: WordMultipleChoicesPagerAdapter, currentPos: Int): Int {
      val size = adapter.data.size
      // 首先尝试：向后寻找
      val step = 1
      var offset = currentPos + step
      while (offset < size) {
        if (adapter.data[offset].itemType == 0) {
          // "!= true" counts both a missing adapter and a wrong or empty answer as unanswered.
          if (adapter.choiceAdapters[adapter.data[offset] as? MultipleChoiceQuestionEntity]?.isAnswerCorrect() != true) {
            return offset
          }
        }
        offset += step
      }

      // 然后尝试：从头开始寻找
      return adapter.data.indexOfFirst {
        (it.itemType == 0) and
            (adapter.choiceAdapters[it as? MultipleChoiceQuestionEntity]?.isAnswerCorrect() == false)
      }
    }
  }

  // 设置翻页监听事件
  var onPageSelected: ((Int) -> Unit)? = null

  override fun convert(holder: BaseViewHolder, study: WordStudy?) {
    // A null study, a non-question entity, a blank question or an empty choiceList leaves the
    // recycled views as they were.
    if (study != null) {
      when (holder.itemViewType) {
        0 -> {
          (study as? MultipleChoiceQuestionEntity)?.let { entity: MultipleChoiceQuestionEntity ->
            val question = entity.question
            if (!question.isNullOrBlank()) {
              entity.choiceList?.takeIf { !it.isNullOrEmpty() }?.let {
                val eyeView = holder.getView<ImageView>(R.id.mEyeBtn)
                val resetView = holder.getView<ImageView>(R.id.mResetBtn)
                // A trailing summary page is left out of the total: with 10 questions plus a
                // summary, the first page shows "1/10".
                holder.getView<TextView>(R.id.mIndexTv).text =
                  if (data.last().itemType == 1) {
                    "${holder.adapterPosition + 1}/${data.size - 1}"
                  } else {
                    "${holder.adapterPosition + 1}/${data.size}"
                  }

                val questionView = holder.getView<GetWordTextView>(R.id.mQuestionTv)
                // Redraws from the stored state, so a rebound page keeps its selection and
                // revealed result.
                updateQuestionText(
                  questionView,
                  question,
                  entity.answer,
                  choiceAdapters[entity]?.selectedAnswer,
                  choiceAdapters[entity]?.showResult
                )

                WordTranslationDialogHelper.setupWordClickListeners(
                  questionView,
                  mContext as? PaxBaseActivity
                )
                ReadFontUtils.applyRegularFont(questionView)

                // A fresh callback is made on each bind, so a reused choice adapter reports to
                // this holder's current views.
                val choiceSelectListener =
                  ChooseChoiceCallback(this, questionView, entity, holder)
                val recyclerView = holder.getView<RecyclerView>(R.id.mChoiceList)
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = LinearLayoutManager(mContext)
                // Reuses the stored adapter when there is one; otherwise it creates one, registers
                // it in choiceAdapters and sets its correct answer before it is attached.
                recyclerView.adapter =
                  (choiceAdapters[entity]?.apply {
                    onAnswerChanged = choiceSelectListener
                  } ?: WordMultipleChoiceAdapter(entity.choiceList).apply {
                    choiceAdapters[entity] = this
                    correctAnswer = entity.answer.toString()
                    onAnswerChanged = choiceSelectListener
                  })

                resetView.setOnClickListener(
                  ChoiceClickListener(this, entity, eyeView, questionView, 0)
                )
                eyeView.setImageResource(
                  if (choiceAdapters[entity]?.showResult == true) {
                    R.drawable.ic_eye1
                  } else {
                    R.drawable.ic_eye_close1
                  }
                )
                eyeView.setOnClickListener(
                  ChoiceClickListener(this, entity, eyeView, questionView, 1)
                )
              }
            }
          }
        }

        1 -> {
          this.setupSummaryPage(holder)
        }
      }
    }
  }

  /**
   * Clears the selection and revealed result on every stored choice adapter, then rebinds all
   * pages so the question text and eye icons redraw.
   */
  fun resetAllChoices() {
    choiceAdapters.forEach { (_: MultipleChoiceQuestionEntity?, adapter: WordMultipleChoiceAdapter) ->
      adapter.selectedAnswer = null
      adapter.showResult = false
      adapter.notifyDataSetChanged()
    }
    notifyDataSetChanged()
  }

  fun updateQuestionText(
    view: GetWordTextView,
    question: String?,
    answer: String?,
    selected: String?,
    showResult: Boolean?
  ) {
    // When the question or answer is blank nothing is set, so the view keeps its previous text.
    if (!question.isNullOrBlank() && !answer.isNullOrBlank()) {
      if (questionMode == "cloze") {
        // A selection decides right or wrong by exact, case-sensitive match, so "Run" against
        // "run" is wrong. With no selection, a revealed result counts as right, and otherwise the
        // null result leads to the blank.
        val result = if (!selected.isNullOrBlank() && !answer.isNullOrBlank()) {
          if (selected == answer) "right" else "wrong"
        } else if (showResult == true) "right" else null

        when (result) {
          "right" -> {
            view.text = question

            // Shows the full sentence with the answer word in green bold, matched ignoring case.
            TextHighlighter.highlight(
              view,
              arrayOf(answer),
              isRegex = true,
              ignoreCase = true,
              styles = listOf("bold_style"),
              color = ContextCompat.getColor(mContext, R.color.green_right)
            )
          }

          "wrong" -> {
            // Replaces every whole-word match of the escaped answer: for answer "go", "go and go"
            // has both replaced but "going" is left alone. The padded choice is then struck
            // through in red as literal text.
            val newQuestion = question.replace(Regex("\\b${Regex.escape(answer)}\\b"), padWithZeroWidthSpace(selected.orEmpty()))
            view.text = newQuestion
            TextHighlighter.highlight(
              view,
              arrayOf(padWithZeroWidthSpace(selected.orEmpty())),
              isRegex = false,
              ignoreCase = false,
              styles = listOf("strike_through", "bold_style"),
              color = ContextCompat.getColor(mContext, R.color.red)
            )
          }

          else -> {
            // Uses the same whole-word replacement with the placeholder, which is highlighted
            // using TextHighlighter's default arguments.
            val newQuestion = question.replace(Regex("\\b${Regex.escape(answer)}\\b"), blankPlaceholder)
            view.text = newQuestion
            TextHighlighter.highlight(
              view,
              arrayOf(blankPlaceholder)
            )
          }
        }
      } else {
        view.text = question
      }
    }
  }
}
