/*
 * Shows one introduction page: a title and two sample texts, read from the arguments that
 * AIRewriteIntroductionAdapter stores under "title", "text0" and "text1".
 */
package com.mobile.shannon.pax.write.guide

import com.mobile.shannon.base.activity.BaseFragment
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.widget.QuickSandFontTextView

class AIRewriteIntroductionFragment : BaseFragment() {

    /**
     * Read lazily, so the arguments must be set before the first access. A missing bundle gives -1
     * for index and empty strings for the texts.
     */
    private val index by lazy {
        arguments?.getInt("index") ?: -1
    }
    private val title by lazy {
        arguments?.getString("title", "") ?: ""
    }
    private val firstText by lazy {
        arguments?.getString("text0", "") ?: ""
    }
    private val secondText by lazy {
        arguments?.getString("text1", "") ?: ""
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ai_rewrite_introduciton
    }

    override fun initData() {
    }

    override fun initViews() {
        requireView().findViewById<QuickSandFontTextView>(R.id.mTitleTv).text = title
        requireView().findViewById<QuickSandFontTextView>(R.id.mTv0).text = firstText
        requireView().findViewById<QuickSandFontTextView>(R.id.mTv1).text = secondText
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
