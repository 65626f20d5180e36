/*
 * Requests a grammar analysis for a sentence and reports the outcome through shared flags and
 * callbacks. On success the empty flag is set before the binder and the button updater run. On
 * failure the analysis layout is hidden and the flag is settled before the button updater runs, so
 * the updater always sees the final flag.
 */
package com.mobile.shannon.pax.dictionary.sentence

import android.view.ViewGroup
import com.mobile.shannon.pax.controllers.AlgoApiRepository
import com.mobile.shannon.pax.entity.algo.GrammarExplainResponse
import kotlinx.coroutines.CoroutineScope
import app.ui.view.setGone
import kotlin.jvm.internal.Ref

suspend fun CoroutineScope.setupTranslationCoroutine(
    sentence: String,
    mIsAnalysisEmpty: Ref.BooleanRef,
    onAnalysisSuccess: (String?) -> Unit,
    onShowCheckBtn: () -> Unit,
    mAnalysisLayout: ViewGroup,
    mAnalysis1004: Ref.BooleanRef
) {
    AlgoApiRepository.requestSentenceCheck(sentence,
        {
            // A null or blank result counts as empty, so the check button then offers translation
            // only.
            mIsAnalysisEmpty.element = (it as GrammarExplainResponse).result.isNullOrBlank()
            onAnalysisSuccess(it.result)
            onShowCheckBtn()
        },
        {
            mAnalysisLayout.setGone(true)
            mIsAnalysisEmpty.element = true
            // Error code 1004 is not treated as an empty analysis
            if (it?.first == 1004) {
                mIsAnalysisEmpty.element = false
                mAnalysis1004.element = true
            }
            onShowCheckBtn()
        })
}
