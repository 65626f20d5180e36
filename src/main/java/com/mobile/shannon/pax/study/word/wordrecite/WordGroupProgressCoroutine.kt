/*
 * Works out how much of a word group is mastered and paints the group's list item to match.
 * Counting runs on the caller's dispatcher, and only the view updates switch to Main. A group with
 * all or none of its words mastered shows the round background instead of the circular progress,
 * and only a fully mastered group shows the completed icon.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import app.ui.view.setGone
import app.ui.view.setVisible
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.widget.CircularProgressView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun wordGroupProgressCoroutine(
    words: List<String>,
    mRoundBgIv: ImageView,
    mCircleProgressView: CircularProgressView,
    mGroupNumTv: TextView,
    adapter: WordGroupListAdapter,
    mCompletedIv: ImageView
) {
    val size = words.size
    val masteredCount = words.count { WordBookController.isMastered(it) }
    // `isAllMastered` comes from the separate unmastered check, not from comparing `masteredCount`
    // with `size`; an empty list counts as all mastered.
    val isAllMastered = words.none { WordBookController.isWordUnmastered(it) }
    withContext(Dispatchers.Main) {
        mRoundBgIv.setVisible(isAllMastered || masteredCount == 0)
        mRoundBgIv.setColorFilter(
            when {
                isAllMastered -> adapter.selectedColor
                masteredCount == 0 -> Color.parseColor(if (DeviceHelper.isDarkMode()) "#2c3032" else "#eeeeee")
                else -> 0
            }
        )

        mCircleProgressView.setGone(isAllMastered || masteredCount == 0)
        mCircleProgressView.setProgColor(adapter.selectedColor)
        // For example, 3 of 12 mastered gives 25; an empty list gives NaN, which toInt turns into
        // 0.
        mCircleProgressView.progress = ((masteredCount.toFloat() / size) * 100).toInt()

        mGroupNumTv.setTextColor(if (masteredCount == 0) Color.parseColor(if (DeviceHelper.isDarkMode()) "#7E868A" else "#B8C1C7") else adapter.selectedColor)
        mCompletedIv.setVisible(isAllMastered)
    }
}
