/*
 * Renders each candidate word of a choice as a tag in a TagFlowLayout, styled from selectedWord
 * and correctWord. Before any selection every tag uses the neutral style. After a selection, the
 * picked tag turns green or red depending on whether it equals correctWord, and every other tag is
 * dimmed. selectedWord is only read inside getView, so the tags must be rendered again after it
 * changes for the styles to follow.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import com.mobile.shannon.base.utils.CoroutineUtils.getThemeColor
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class WordChooseTagAdapter(
    dataSet: List<String>,
    val context: Context,
    val tagLayout: TagFlowLayout,
    val correctWord: String
) : TagAdapter<String>(dataSet) {

    var selectedWord: String? = null

    /**
     * A null item is shown as an empty string. Each call inflates a new view against tagLayout
     * without attaching it, so no view is reused.
     */
    override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
        val word = t ?: ""
        val view = LayoutInflater
            .from(context)
            .inflate(R.layout.item_word_choose_tag, tagLayout, false)
        view.findViewById<TextView>(R.id.mWordText).apply {
            text = word
            when {
                // A blank selection such as " " counts as no selection, the same as null.
                selectedWord.isNullOrBlank() -> {
                    setTextColor(getThemeColor(context, R.attr.mainTextColor))
                    background = ContextCompat.getDrawable(context, R.drawable.shape_light_stroke_btn_bg_nor)
                }

                // Example: with correctWord "apple" and selectedWord "apple", the "apple" tag
                // takes this branch and every other tag falls to else.
                selectedWord == word && selectedWord == correctWord -> {
                    setTextColor(ContextCompat.getColor(context, R.color.green_right))
                    background =
                        ContextCompat.getDrawable(context, R.drawable.shape_round_corner_green_with_stroke_60)
                }

                // Example: with selectedWord "apply", only the "apply" tag is marked wrong. The
                // correct tag is dimmed like the rest rather than revealed.
                selectedWord == word && selectedWord != correctWord -> {
                    setTextColor(ContextCompat.getColor(context, R.color.red_wrong))
                    background =
                        ContextCompat.getDrawable(context, R.drawable.shape_round_corner_red_with_stroke_60)
                }

                else -> {
                    // Unselected tags use a different muted text color resource in dark mode than
                    // in light mode.
                    if (DeviceHelper.isDarkMode()) {
                        setTextColor(ContextCompat.getColor(context, R.color.gray_8a))
                    } else {
                        setTextColor(ContextCompat.getColor(context, R.color.gray_cc))
                    }
                    background =
                        ContextCompat.getDrawable(context, R.drawable.shape_round_corner_transparent_with_stroke_60)
                }
            }
        }
        return view
    }
}
