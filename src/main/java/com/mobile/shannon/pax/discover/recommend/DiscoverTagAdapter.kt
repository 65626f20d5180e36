/*
 * Supplies a TagFlowLayout with one inflated tag view per string. Each view gets its text (trimmed
 * when it contains a space), the reading font, and a text color chosen by theme or derived from
 * the tag text.
 */
package com.mobile.shannon.pax.discover.recommend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.util.ColorUtil
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class DiscoverTagAdapter(dataSet: List<String>, val context: Context?, val tagFlowLayout: TagFlowLayout) : TagAdapter<String>(dataSet) {

    override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
        // Passing tagFlowLayout with attachToRoot false gives the view that parent's layout params
        // without adding it here.
        val view = LayoutInflater.from(context).inflate(R.layout.item_discover_tag, tagFlowLayout, false)
        val wordTv = view.findViewById<TextView>(R.id.mWordText)

        // t.toString() turns a null tag into the text "null". Only text containing a space is
        // trimmed, so " poem " becomes "poem".
        wordTv.text = if (t.toString().contains(" ")) {
            t.toString().trim()
        } else {
            t.toString()
        }

        ReadFontUtils.applyFontToView(wordTv, true)

        // Outside dark mode the color comes from the displayed, already trimmed text rather than
        // from the raw tag.
        val color = if (DeviceHelper.isDarkMode()) {
            ContextCompat.getColor(PaxApplication.context, R.color.textColorDarkMode)
        } else {
            ColorUtil.getDocCardTypeColor(wordTv.text.toString())
        }

        wordTv.setTextColor(color)
        return view
    }
}
