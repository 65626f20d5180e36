package com.mobile.shannon.pax.study.examination.cloze

import androidx.core.widget.NestedScrollView
import app.ui.view.setVisible
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import kotlinx.coroutines.launch

/**
 * Grammar cloze.
 */
class GrammarClozeActivity : BankedClozeActivity() {
  private val title = "语法填空页"
  private val clozeType = "grammar_cloze"

  companion object {
    const val DEFAULT_INDEX = 0
  }

  override fun getPageName(): String = title

  override fun getClozeType(): String = clozeType

  /**
   * Init data
   */
  override fun initData() {
    launch {
      // One empty string per answer keeps myAnswers the same size as answers; null answers leave
      // it empty.
      StudyController.queryCloze(examId, examInfo) { entity ->
        mClozeEntity = entity.copy()
        filterAnswers()
        // currentContent starts equal to initialContent; filled blanks rewrite currentContent by
        // character range, while initialContent keeps the original text.
        mCurrentContent = mClozeEntity.content.toString()
        initialContent = mClozeEntity.content.toString()
        mMyAnswers = ArrayList<String>().apply { mClozeEntity.answers?.forEach { add("") } }
        setupViews()
        loadSavedInput()
        findViewById<NestedScrollView>(R.id.mExamContainer).setVisible(true)
        DialogUtil.dismissLoading()
      }
    }
  }

  /**
   * Build choices text.
   *
   * @return A string.
   */
  override fun buildChoicesText(): String {
    // Grammar cloze has no choice list, so a hint string is shown in its place.
    return getString(R.string.grammar_cloze_hint)
  }

  /**
   * Show choice dialog.
   *
   * @param startIndex The start index of the input box.
   * @param endIndex The end index of the input box.
   * @param clozeIndex Cloze index.
   */
  override fun showChoiceDialog(startIndex: Int, endIndex: Int, clozeIndex: Int) {
    // The dialog is prefilled with the existing answer only if it is not blank; an out-of-range
    // index gives "".
    val defaultText = try {
      mMyAnswers[clozeIndex].run { if (isNotBlank()) { mMyAnswers[clozeIndex] } else { "" } }
    } catch (t: Throwable) { "" }

    // The answer is typed as free text. The blank's range and index are passed on to
    // ClozeAnswerCallback.
    ReadDialogs.showCommentEditDialog(
      this,
      defaultText,
      true,
      getString(R.string.please_input_your_answer),
      {
        findViewById<GetWordTextView>(R.id.mContentTv).clearSelectedSpans()
      },
      ClozeAnswerCallback(this, startIndex, endIndex, clozeIndex)
    )
  }
}
