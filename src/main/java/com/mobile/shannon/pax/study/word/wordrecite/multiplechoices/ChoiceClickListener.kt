/*
 * Handles the reset and eye buttons of one question page. Action 0 clears that question's
 * selection and revealed result. Any other action locks its choice list and toggles whether the
 * result is shown. Both branches then redraw the eye icon and the question text from the state
 * stored in the adapter's choiceAdapters.
 */
package com.mobile.shannon.pax.study.word.wordrecite.multiplechoices

import android.view.View
import android.widget.ImageView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.exam.MultipleChoiceQuestionEntity
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView

class ChoiceClickListener(
  val adapter: WordMultipleChoicesPagerAdapter,
  val entity: MultipleChoiceQuestionEntity,
  val eyeView: ImageView,
  val questionView: GetWordTextView,
  val action: Int
) : View.OnClickListener {
  override fun onClick(view: View?) {
    when (action) {
      0 -> {
        // If no choice adapter is stored for this entity, the ?.let skips the update.
        adapter.choiceAdapters[entity]?.let {
          it.selectedAnswer = null
          it.showResult = false
          it.notifyDataSetChanged()
        }
        eyeView.setImageResource(
          if (adapter.choiceAdapters[entity]?.showResult == true) {
            R.drawable.ic_eye1
          } else {
            R.drawable.ic_eye_close1
          }
        )
        adapter.updateQuestionText(
          questionView,
          entity.question,
          entity.answer,
          adapter.choiceAdapters[entity]?.selectedAnswer,
          adapter.choiceAdapters[entity]?.showResult
        )
      }

      else -> {
        adapter.choiceAdapters[entity]?.isLocked = true
        adapter.choiceAdapters[entity]?.let {
          // Each press flips the state, so a second press hides the result again while the list
          // stays locked.
          it.showResult = !it.showResult
          it.notifyDataSetChanged()
        }
        eyeView.setImageResource(
          if (adapter.choiceAdapters[entity]?.showResult == true) {
            R.drawable.ic_eye1
          } else {
            R.drawable.ic_eye_close1
          }
        )
        adapter.updateQuestionText(
          questionView,
          entity.question,
          entity.answer,
          adapter.choiceAdapters[entity]?.selectedAnswer,
          adapter.choiceAdapters[entity]?.showResult
        )
      }
    }
  }
}
