/*
 * Shows the trimmed document results on the search screen. The empty hint is hidden first. With
 * documents, the document container is shown and the adapter gets the list. Without them, the
 * container is hidden, and the empty hint appears only when no function matches are visible
 * either.
 */
package com.mobile.shannon.pax.home.writer.search

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.view.setGone
import app.ui.view.setVisible
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.util.TextHighlighter
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import app.util.getAttrColor

/**
 * 搜索文档
 * @property activity WriterHomeSearchActivity
 */
class SearchDocResultHandler(private val activity: WriterHomeSearchActivity) : (List<PaxDoc>) -> Unit {
    override fun invoke(result: List<PaxDoc>) {
        val hasDoc = result.isNotEmpty()
        activity.findViewById<LinearLayoutCompat>(R.id.mEmptyHintLayout).setGone(true)
        if (hasDoc) {
            activity.findViewById<LinearLayoutCompat>(R.id.mDocContainer).setVisible(true)
            activity.docSearchAdapter?.setNewData(result)
        } else {
            activity.findViewById<LinearLayoutCompat>(R.id.mDocContainer).setGone(true)
            // The function container visibility is set by SearchTextChangeHandler from its
            // function filter, so the empty hint stays hidden while function matches are on
            // screen.
            val hasFunction = (activity.findViewById<LinearLayoutCompat>(R.id.mFunctionContainer).visibility == View.VISIBLE)
            if (!hasFunction) {
                activity.findViewById<LinearLayoutCompat>(R.id.mEmptyHintLayout).setVisible(true)
                // The keyword inside <em> is highlighted by TextHighlighter with the subTextColor1
                // attribute colour. The message language follows isChinese().
                activity.findViewById<QuickSandFontTextView>(R.id.mEmptyHintTv).text = if (isChinese()) {
                    TextHighlighter.highlight(
                        activity, "没有和<em>“${activity.searchKeyword}”</em>相匹配的结果",
                        activity.getAttrColor(R.attr.subTextColor1), true, false
                    )
                } else {
                    TextHighlighter.highlight(
                        activity, "No result matches <em>“${activity.searchKeyword}”</em>",
                        activity.getAttrColor(R.attr.subTextColor1), true, false
                    )
                }
            }
        }
    }
}
