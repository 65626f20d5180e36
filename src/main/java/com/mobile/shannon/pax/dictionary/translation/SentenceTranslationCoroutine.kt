/*
 * Requests a sentence translation and fills the text view with the result. On both success and
 * failure it hides the loading layout and shows the text view.
 */
package com.mobile.shannon.pax.dictionary.translation

import android.view.ViewGroup
import android.widget.TextView
import app.ui.view.setGone
import app.ui.view.setVisible
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.WordBookController

class SentenceTranslationCoroutine(
    private val sentence: String,
    private val mLoadingLayout: ViewGroup,
    private val mTranslationTv: TextView
) {
    suspend fun execute() {
        WordBookController.translateSentence(sentence,
            onSuccess = { response, _ ->
                mLoadingLayout.setGone(true)
                mTranslationTv.setVisible(true)
                mTranslationTv.text = response.transPara
            }
        ) {
            mLoadingLayout.setGone(true)
            mTranslationTv.setVisible(true)
            // On failure, error code 1004 shows the message carried in the pair. Any other code,
            // or a null pair, shows the no-results string.
            mTranslationTv.text = when (it?.first) {
                1004 -> it?.second
                else -> PaxApplication.instance.getString(R.string.no_results_found)
            }
        }
    }
}
