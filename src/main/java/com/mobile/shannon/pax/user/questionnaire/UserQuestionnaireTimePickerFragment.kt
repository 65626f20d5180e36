/*
 * Shows a questionnaire page with a year picker, holding the current questionnaire's title and
 * description, and a next button that is enabled from the start. The StringScrollPicker lists
 * every year from 1970 through the current year as strings and starts three years before the
 * current one. Pressing next forwards the questionnaire to the activity's updateQuestionnaire.
 * Views come from an id cache cleared in onDestroyView.
 */
package com.mobile.shannon.pax.user.questionnaire

import android.graphics.Color
import android.view.View
import cn.forward.androids.views.StringScrollPicker
import com.mobile.shannon.pax.PaxBaseFragment
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import java.util.Calendar

class UserQuestionnaireTimePickerFragment : PaxBaseFragment() {

    private val logTag = "UserQuestionnaireTimePickerFragment"
    private val viewCache = mutableMapOf<Int, View>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_questionnaire_timepicker
    }

    override fun initData() {
    }

    override fun initViews() {
        val questionnaire = (requireActivity() as? UserQuestionnaireActivity)?.getCurrentQuestionnaireData()
        (findCachedView(R.id.mTitleTv) as QuickSandFontTextView).text = questionnaire?.title
        (findCachedView(R.id.mDescTv) as QuickSandFontTextView).text = questionnaire?.desc
        val nextBtn = findCachedView(R.id.mNextBtn) as QuickSandFontTextView
        // Unlike the choices page, no selection is required to continue here.
        nextBtn.isEnabled = true
        nextBtn.setOnClickListener { (activity as? UserQuestionnaireActivity)?.updateQuestionnaire(it, questionnaire) }

        val yearPicker = findCachedView(R.id.mWheelPicker) as StringScrollPicker
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        val data = mutableListOf<String>().apply {
            // The range is inclusive, so the list has currentYear − 1969 entries, from "1970" up
            // to the current year.
            for (i in 1970..currentYear) {
                add(i.toString())
            }
        }
        yearPicker.data = data
        // The lookup is by string, so the start position is the index of (currentYear − 3); for
        // example, with current year Y this is index Y − 1973.
        yearPicker.setSelectedPosition(yearPicker.data.indexOf((currentYear - 3).toString()))
        val selectedTextColor = Color.parseColor("#eb3471")
        val unselectedTextColor = Color.parseColor("#66bfbfbf")
        // The first color is for the selected item and the second for all others.
        yearPicker.setColor(selectedTextColor, unselectedTextColor)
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

    fun findCachedView(id: Int): View? {
        // Same lookup as the other questionnaire fragments: the cache first, then findViewById,
        // storing only views that are found.
        return viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
    }
}
