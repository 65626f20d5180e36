/*
 * Builds the tag chips for a TagFlowLayout and draws each one as selected or unselected according
 * to whether its text is in selectedTags.
 */
package com.mobile.shannon.pax.user.feedback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mobile.shannon.pax.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout
import com.zhy.view.flowlayout.TagAdapter

class SelectTagAdapter(
    dataSet: ArrayList<String>,
    private val context: Context,
    private val tagFlowLayout: TagFlowLayout
): TagAdapter<String>(dataSet) {
    /**
     * This list is mutable and public so that click handlers can toggle entries and then call
     * notifyDataChanged to redraw. Matching is by string equality, so duplicate labels are
     * highlighted together.
     */
    val selectedTags = ArrayList<String>()

    override fun getView(parent: FlowLayout?, position: Int, s: String?): View {
        val tag = (s as String).toString()
        // The view is inflated against tagFlowLayout without being attached, so the flow layout
        // adds it itself.
        val view = LayoutInflater.from(context).inflate(
            R.layout.item_simple_select_tag,
            tagFlowLayout,
            false
        )

        val layout = view.findViewById<ViewGroup>(R.id.mTagLayout)
        val text = view.findViewById<TextView>(R.id.mText)
        text.text = tag

        if (s !in selectedTags) {
            layout.background = ContextCompat.getDrawable(context, R.drawable.shape_gray_stroke_round_corner1)
        }
        else {
            layout.background = ContextCompat.getDrawable(context, R.drawable.shape_pink_border_half_pink_bg)
        }

        return view
    }
}
