/*
 * Renders read-only tag labels for a flow layout, each with a shared prefix, an optional text size
 * and the regular reading font. In dark mode the colour is the dark-mode text colour; otherwise it
 * is a per-tag cached colour.
 */
package com.mobile.shannon.pax.mywork

import android.content.Context
import android.util.TypedValue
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

class WorkTagAdapter(dataSet: List<String>, val context: Context, val tagLayout: TagFlowLayout) : TagAdapter<String>(dataSet) {
    /**
     * Zero or below, like the default -1, keeps the layout's own text size; positive values are
     * read as sp.
     */
    var textSize = -1f

    var prefix = ""

    override fun getView(parent: FlowLayout?, position: Int, tag: String?): View {
        val tagView = LayoutInflater.from(context).inflate(R.layout.item_work_tag, tagLayout, false)
        val textView = tagView.findViewById<TextView>(R.id.mWordText)
        textView.text = "$prefix$tag"
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        }
        ReadFontUtils.applyRegularFont(textView)
        // In dark mode every tag shares one colour; otherwise a null tag is looked up as the
        // string "null".
        val color = if (DeviceHelper.isDarkMode()) {
            ContextCompat.getColor(PaxApplication.getAppContext(), R.color.textColorDarkMode)
        } else {
            ColorUtil.getCachedColor(tag.toString())
        }
        textView.setTextColor(color)
        return tagView
    }
}
