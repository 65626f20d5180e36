/*
 * Shows a slogan page of the questionnaire: the current questionnaire's title and description,
 * plus a next button whose label depends on the questionnaire's tag. On API 26 and above, the
 * title is painted with a pink gradient shader. Pressing next forwards the questionnaire to the
 * activity's updateQuestionnaire. Views come from the same id cache used by the sibling fragments,
 * cleared in onDestroyView.
 */
package com.mobile.shannon.pax.user.questionnaire

import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import com.mobile.shannon.pax.PaxBaseFragment
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.widget.QuickSandFontTextView

class UserQuestionnaireSloganFragment : PaxBaseFragment() {

    private val logTag = "UserQuestionnaireSloganFragment"
    private val viewCache = mutableMapOf<Int, View>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_questionnaire_slogan
    }

    override fun initData() {
    }

    override fun initViews() {
        val questionnaire = (requireActivity() as? UserQuestionnaireActivity)?.getCurrentQuestionnaireData()
        val titleTv = findCachedView(R.id.mTitleTv) as QuickSandFontTextView
        titleTv.text = questionnaire?.title
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The text is measured after it is set, so the gradient spans the actual string. For
            // example, a width of 300 px and a textSize of 60 px give a diagonal gradient from
            // (0,0) to (300,60), and CLAMP keeps the end colors beyond it.
            val width = titleTv.paint.measureText(titleTv.text.toString())
            val textHeight = titleTv.paint.textSize
            val textShader = LinearGradient(
                    0f, 0f, width, textHeight,
                    ContextCompat.getColor(requireContext(), R.color.pitaya_pink_1),
                    ContextCompat.getColor(requireContext(), R.color.pitaya_pink),
                    Shader.TileMode.CLAMP
            )
            titleTv.paint.shader = textShader
            // Forces a redraw so the new shader takes effect.
            titleTv.invalidate()
        }
        (findCachedView(R.id.mDescTv) as QuickSandFontTextView).text = questionnaire?.desc
        val nextBtn = findCachedView(R.id.mNextBtn) as QuickSandFontTextView
        // Only the tags "first" and "last" get fixed labels; any other tag, or a null
        // questionnaire, uses the next_step string.
        nextBtn.text = if (questionnaire?.tag == "first") "开始吧" else if (questionnaire?.tag == "last") "进入火龙果" else getString(R.string.next_step)
        nextBtn.setOnClickListener { (activity as? UserQuestionnaireActivity)?.updateQuestionnaire(it, questionnaire) }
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
        return viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
    }
}
