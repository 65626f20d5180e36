/*
 * Specialises the banked cloze screen for ordinary cloze, where each blank has its own list of
 * choices. initData loads the entity in a coroutine and resets the current and initial content. It
 * sizes the answer list with one empty entry per blank before setupViews and loadSavedInput run,
 * then reveals the container and closes the loading dialog.
 */
package com.mobile.shannon.pax.study.examination.cloze

import androidx.core.widget.NestedScrollView
import app.ui.view.setVisible
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.launch

/**
 * Cloze.
 */
class ClozeActivity : BankedClozeActivity() {
  private val title = "完形填空页"
  private val clozeType = "cloze"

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
      StudyController.queryCloze(examId, examInfo) { entity ->
        mClozeEntity = entity.copy()
        filterAnswers()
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
    val sb = StringBuffer("")
    // Each group is a list whose toString is stripped of brackets, so ["a", "b"] prints as "a, b".
    mClozeEntity.choices1?.forEachIndexed { index, s ->
      val itemIndex = index + 1
      if (isMistakeMode) {
        try {
          // In mistake mode each group is numbered by its mistakeIds entry plus one, so mistakeIds
          // [2, 5] gives numbers 3 and 6. Any failure, such as a null mistakeIds or too few
          // entries, falls back to the position number.
          sb.append("${mistakeIds!![index] + 1}. " + s.toString().replace("[", "").replace("]", "") + "\n")
        } catch (t: Throwable) {
          sb.append("$itemIndex. " + s.toString().replace("[", "").replace("]", "") + "\n")
        }
      } else {
        sb.append("$itemIndex. " + s.toString().replace("[", "").replace("]", "") + "\n")
      }
    }
    return "⊙ ${getString(R.string.all_choices)}\n$sb"
  }

  /**
   * Get the choices for the specified index.
   *
   * @param index The cloze index.
   * @return The choices list for the given index, or an empty list if unavailable.
   */
  override fun getChoices(index: Int): List<String> {
    if (index < 0) return emptyList()
    // Negative indices return an empty list before get is called, and a null choices1 also gives
    // an empty list.
    return mClozeEntity.choices1?.get(index) ?: emptyList()
  }
}
