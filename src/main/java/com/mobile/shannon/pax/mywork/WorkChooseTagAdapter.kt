/*
 * Renders each tag of a flow layout as a label with an underline, and the one equal to selectedTag
 * is drawn in its tag colour. getView reads selectedTag only when a view is built, so the
 * highlight moves only when views are rebuilt after it changes.
 */
package com.mobile.shannon.pax.mywork

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.util.ColorUtil
import com.mobile.shannon.base.utils.CoroutineUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class WorkChooseTagAdapter(list: ArrayList<String>, val context: FragmentActivity, val tagLayout: TagFlowLayout) : TagAdapter<String>(list) {
    /**
     * Matches the plain "ALL" entry by default, and it is compared with the raw tag, not the
     * displayed "#" label.
     */
    var selectedTag = "ALL"

    override fun getView(parent: FlowLayout?, position: Int, tag: String?): View {
        val tagView = LayoutInflater.from(context).inflate(R.layout.item_work_choose_tag, tagLayout, false)
        val textView = tagView.findViewById<TextView>(R.id.mWordText)
        val underline = tagView.findViewById<View>(R.id.mWordUnderline)
        // The "ALL" entry is shown bare; any other tag, such as "draft", shows as "#draft".
        textView.text = if (tag != "ALL") "#$tag" else "ALL"
        if (selectedTag == tag) {
            textView.setTextColor(ColorUtil.getTagColor(tag))
            underline.setBackgroundColor(ColorUtil.getTagColor(tag))
        } else {
            textView.setTextColor(CoroutineUtils.getAttrColor(context, R.attr.mainTextColorLight))
            underline.setBackgroundColor(Color.TRANSPARENT)
        }
        return tagView
    }
}
