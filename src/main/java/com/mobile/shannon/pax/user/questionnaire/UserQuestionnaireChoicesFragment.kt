/*
 * Builds a questionnaire page from the host activity's current questionnaire data: title,
 * description, a next button, and one inflated row per choice appended to the choice container.
 * Tapping an unselected row, or a row's clear button, goes through ChoiceTextHandler. The handler
 * first resets the other rows in single-choice mode, then marks or unmarks the row and recomputes
 * whether next is enabled. Every view lookup goes through findCachedView, an id-to-view cache that
 * onDestroyView empties so a recreated view hierarchy is not served old references. Pressing next
 * hands the questionnaire to the activity's updateQuestionnaire.
 */
package com.mobile.shannon.pax.user.questionnaire

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.mobile.shannon.pax.PaxBaseFragment
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import app.util.getAttrColor
import app.ui.view.setGone
import app.ui.view.setVisible

class UserQuestionnaireChoicesFragment : PaxBaseFragment() {

    private val logTag = "UserQuestionnaireChoicesFragment"
    /**
     * Holds only views of the current view hierarchy; onDestroyView clears it.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_questionnaire_choices
    }

    override fun initData() {
    }

    override fun initViews() {
        // Null when the host is not a UserQuestionnaireActivity or it has no current data; then
        // title and description are set to null and no choice rows are added.
        val questionnaire = (requireActivity() as? UserQuestionnaireActivity)?.getCurrentQuestionnaireData()
        (findCachedView(R.id.mTitleTv) as QuickSandFontTextView).text = questionnaire?.title
        (findCachedView(R.id.mDescTv) as QuickSandFontTextView).text = questionnaire?.desc
        (findCachedView(R.id.mNextBtn) as QuickSandFontTextView).setOnClickListener {
            (activity as? UserQuestionnaireActivity)?.updateQuestionnaire(it, questionnaire)
        }

        questionnaire?.choices?.forEach { choice ->
            val choiceLayout = layoutInflater.inflate(R.layout.layout_user_questionnaire_choice, null)
            // The row carries its choice object as its tag.
            choiceLayout.tag = choice
            choiceLayout.findViewById<TextView>(R.id.mTv).text = choice.text
            choiceLayout.findViewById<View>(R.id.mClearBtn).setOnClickListener {
                // Blank text makes the handler deselect this row and hide the clear button.
                ChoiceTextHandler(choiceLayout, it).invoke("")
            }
            choiceLayout.setOnClickListener {
                // Tapping a row that is already selected does nothing; only its clear button
                // deselects it.
                if (!choiceLayout.isSelected) {
                    // A choice with null text passes "", which is blank, so the handler deselects
                    // the row instead of selecting it.
                    ChoiceTextHandler(choiceLayout, choiceLayout).invoke(choice.text ?: "")
                }
            }

            (findCachedView(R.id.mChoiceContainer) as LinearLayoutCompat).addView(choiceLayout)
        }
    }

    override fun clearCache() {
        viewCache.clear()
    }

    override fun getPageName(): String {
        return logTag
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    fun updateNextButtonState() {
        val nextBtn = findCachedView(R.id.mNextBtn) as QuickSandFontTextView
        // Next is enabled when at least one row is selected; in multi-choice mode several rows may
        // be.
        val selectedChoice = (findCachedView(R.id.mChoiceContainer) as LinearLayoutCompat).children.find { it.isSelected }
        nextBtn.isEnabled = selectedChoice != null
    }

    // In single-choice mode only one choice may be selected at a time.
    fun clearSelections() {
        (requireActivity() as? UserQuestionnaireActivity)?.getCurrentQuestionnaireData()?.takeUnless { it.is_multiple_choice }?.let {
            (findCachedView(R.id.mChoiceContainer) as LinearLayoutCompat).children.forEach {
                // takeUnless skips this whole reset when is_multiple_choice is true, so earlier
                // selections stay in multi-choice mode.
                it.isSelected = false
                it.findViewById<TextView>(R.id.mTv).setTextColor(requireContext().getAttrColor(R.attr.mainTextColor))
                it.findViewById<View>(R.id.mClearBtn).setGone(true)
            }
        }
    }

    fun setChoiceSelected(choiceLayout: View, selected: Boolean) {
        choiceLayout.isSelected = selected
        // Selected rows use the pitaya_pink color; unselected rows use the theme's mainTextColor
        // attribute.
        choiceLayout.findViewById<TextView>(R.id.mTv).setTextColor(if (selected) ContextCompat.getColor(requireContext(), R.color.pitaya_pink) else requireContext().getAttrColor(R.attr.mainTextColor))
    }

    /**
     * choiceLayout is the row whose selection changes, and thisApply is the view searched for mTv
     * and mClearBtn. From the clear button, thisApply is the button itself, which findViewById
     * matches by its own id.
     */
    inner class ChoiceTextHandler(private val choiceLayout: View, private val thisApply: View) : (String) -> Unit {
        override fun invoke(text: String) {
            // Runs before setChoiceSelected. In single-choice mode, the tapped row therefore ends
            // up the only selected one rather than being reset afterwards.
            clearSelections()
            if (text.isBlank()) {
                setChoiceSelected(choiceLayout, false)
                updateNextButtonState()
                thisApply.findViewById<View>(R.id.mClearBtn).setGone(true)
            } else {
                setChoiceSelected(choiceLayout, true)
                updateNextButtonState()
                // For a row tap this rewrites the label with the choice's own text.
                thisApply.findViewById<TextView>(R.id.mTv).text = text
                thisApply.findViewById<View>(R.id.mClearBtn).setVisible(true)
            }
        }
    }

    fun findCachedView(id: Int): View? {
        // On a miss it falls back to findViewById on the current root view and stores only
        // non-null results, so a lookup made before the view exists is retried later.
        return viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
    }
}
