/*
 * Sets the check button's label and visibility from three shared BooleanRef holders that other
 * code writes, so each call reflects their values at that moment.
 */
package com.mobile.shannon.pax.dictionary.sentence

import android.view.View
import android.widget.TextView
import com.mobile.shannon.pax.R
import app.util.getString
import app.ui.view.setVisible
import kotlin.jvm.internal.Ref

class CheckButtonUpdater(
    private val mIsAnalysisEmpty: Ref.BooleanRef,
    private val mCheckBtnTv: TextView,
    private val adapter: SentenceMultiFunctionAdapter,
    private val mCheckBtn: View,
    private val mTranslate1004: Ref.BooleanRef,
    private val mAnalysis1004: Ref.BooleanRef
) : () -> Unit {
    override fun invoke() {
        // With no analysis, the label names translation only and the translation flag alone
        // decides visibility; otherwise both flags must be true.
        if (mIsAnalysisEmpty.element) {
            mCheckBtnTv.text = getString(R.string.check_translation, adapter)
            mCheckBtn.setVisible(mTranslate1004.element)
        } else {
            mCheckBtnTv.text = getString(R.string.check_translation_analysis, adapter)
            mCheckBtn.setVisible(mTranslate1004.element && mAnalysis1004.element)
        }
    }
}
