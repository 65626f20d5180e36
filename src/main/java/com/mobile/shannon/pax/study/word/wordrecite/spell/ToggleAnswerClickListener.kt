/*
 * Toggles between showing the answer and the spelling view. Each click flips isShowAnswer and
 * copies it to the eye icon's tag and image and to the letter adapter's isCheckMode. When showing,
 * the word layout and answerView are hidden while the letter list and answer text fade in. When
 * hiding, each of these views changes the opposite way.
 */
package com.mobile.shannon.pax.study.word.wordrecite.spell

import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.view.InvisibleOnEndListener
import app.ui.view.fadeIn
import app.ui.view.setInvisible
import com.mobile.shannon.pax.R
import kotlin.jvm.internal.Ref

class ToggleAnswerClickListener(
    private val adapter: WordSpellPagerAdapter,
    private val originWord: String,
    private val isHintClicked: Ref.BooleanRef,
    private val isShowAnswer: Ref.BooleanRef,
    private val eyeIv: ImageView,
    private val charAdapter: Ref.ObjectRef<WordSpellCharAdapter>,
    private val wordLayout: LinearLayout,
    private val recyclerView: RecyclerView,
    private val answerView: View,
    private val answerTextView: TextView,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Showing the answer before the word has been spelled correctly counts as a hint, just as
        // in HintClickListener.
        if (adapter.spellInputs[originWord] != originWord) isHintClicked.element = true
        isShowAnswer.element = !isShowAnswer.element
        // The tag holds the current state on the view itself, for code that reads the icon.
        eyeIv.tag = isShowAnswer.element
        eyeIv.setImageResource(if (isShowAnswer.element) R.drawable.ic_eye1 else R.drawable.ic_eye_close1)
        // isCheckMode is set before notifyDataSetChanged so that the rebound letters use the new
        // mode.
        charAdapter.element.isCheckMode = isShowAnswer.element
        charAdapter.element.notifyDataSetChanged()
        if (isShowAnswer.element) wordLayout.setInvisible(withAnim = true)
        else wordLayout.fadeIn()
        if (isShowAnswer.element) recyclerView.fadeIn()
        else recyclerView.setInvisible(withAnim = true)
        if (isShowAnswer.element) {
            // The fade runs only when the view is visible. An AlphaAnimation does not change
            // visibility itself, so InvisibleOnEndListener is attached to run at its end. A view
            // that is not visible is set to INVISIBLE at once.
            if (answerView.visibility == View.VISIBLE) {
                val alphaAnimation = AlphaAnimation(1.0f, 0f)
                alphaAnimation.duration = 300L
                alphaAnimation.setAnimationListener(InvisibleOnEndListener(answerView))
                answerView.startAnimation(alphaAnimation)
            } else answerView.visibility = View.INVISIBLE
        } else answerView.fadeIn()
        if (isShowAnswer.element) answerTextView.fadeIn()
        else answerTextView.setInvisible(withAnim = true)
    }
}
