/*
 * Opens a chooser with ascending, descending and shuffled options, preselecting the label for the
 * order stored under this sortMode. The chosen option goes to a WordSortChangeListener holding the
 * sort mode, the label view and the change callback.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import android.content.Context
import android.view.View
import android.widget.TextView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.discover.DiscoverHelper
import app.util.CommonUtils

/**
 * set click listeners of sort buttons.
 */
class WordSortClickListener(
        private val context: Context,
        private val sortMode: Int,
        private val sortText: TextView,
        private val onSortChangeCallback: (Int) -> Unit) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The option labels come from string resources, while the preselected label is built from
        // inline localized text.
        DiscoverHelper.showTypeChooser(
                context,
                context.getString(R.string.word_recite_sort), arrayListOf(context.getString(R.string.ascending), context.getString(R.string.descending), context.getString(R.string.shuffled)),
                when (FeatureFlags.getWordReciteSort(sortMode)) {
                    0 -> CommonUtils.getLocalizedString("正序", "Ascending")
                    1 -> CommonUtils.getLocalizedString("倒序", "Descending")
                    2 -> CommonUtils.getLocalizedString("乱序", "Shuffled")
                    else -> CommonUtils.getLocalizedString("正序", "Ascending")
                },
                null,
                WordSortChangeListener(sortMode, sortText, onSortChangeCallback)
        )
    }
}
