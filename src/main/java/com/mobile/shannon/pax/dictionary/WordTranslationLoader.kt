/*
 * Looks up a word through WordBookController. A Success result goes to TranslationDialogs, which
 * fills the adapter; any other result clears the list and labels the empty view in Chinese or
 * English, depending on isChinese().
 */
package com.mobile.shannon.pax.dictionary

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.dictionary.translation.TranslationAdapter
import com.mobile.shannon.pax.util.isChinese

suspend fun loadWordTranslation(
    word: String?,
    activity: PaxBaseActivity,
    mListAdapter: TranslationAdapter,
    mEmptyView: View
) {
    // A null word is still queried, as an empty string, rather than skipped.
    WordBookController.queryWord(word ?: "", true).let {
        when (it) {
            is Result.Success -> {
                TranslationDialogs.setupWordTranslationResult(activity.lifecycleScope, it.data, mListAdapter)
            }

            else -> {
                // Any result other than Success lands here, and the list is emptied so that no
                // earlier translation stays beside the empty message.
                mListAdapter.setNewData(emptyList())
                mEmptyView.findViewById<TextView>(R.id.mTitleTv).text =
                    if (isChinese()) "\u6682\u65e0\u7ffb\u8bd1" else "No translation"
                mEmptyView.findViewById<TextView>(R.id.mDescriptionTv).text =
                    if (isChinese()) "\u672a\u67e5\u8be2\u5230\u76f8\u5173\u7ed3\u679c" else "No relevant results were found."
            }
        }
    }
}
