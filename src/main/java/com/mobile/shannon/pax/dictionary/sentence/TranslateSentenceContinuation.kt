/*
 * Requests a translation of the given text along with the adapter's sentence and source label. On
 * success it passes the translated paragraph on. On failure it hides the loading layout and flags
 * error code 1004 in the shared reference. In both cases the check-button callback runs last.
 */
package com.mobile.shannon.pax.dictionary.sentence

import android.view.ViewGroup
import app.ui.view.setGone
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.entity.read.SentenceTranslationResponse
import kotlin.jvm.internal.Ref

internal suspend fun translateSentenceContinuation(
    adapter: SentenceMultiFunctionAdapter,
    text: String,
    onTranslateSuccess: (String?) -> Unit,
    onShowCheckBtn: Function0<Unit>,
    loadingLayout: ViewGroup,
    translate1004: Ref.BooleanRef
) {
    val sourceLabel = adapter.sourceLabel
    val sentenceObj = adapter.sentenceText
    WordBookController.translateSentence(
        text,
        sentenceObj,
        sourceLabel,
        onSuccess = { r: SentenceTranslationResponse, _ ->
            onTranslateSuccess(r.transPara)
            onShowCheckBtn.invoke()
        },
        onError = { r ->
            loadingLayout.setGone(true)
            // Remember whether the translation failed with error code 1004
            val errorCode = r?.first
            if (errorCode == 1004) {
                // Other error codes or a null error leave the flag unchanged, so an earlier true
                // stays set.
                translate1004.element = true
            }
            onShowCheckBtn.invoke()
        }
    )
}
