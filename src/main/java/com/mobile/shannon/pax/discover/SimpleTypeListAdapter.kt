/*
 * Shows a list of type names. Each row shows its text, a check mark when it equals selectedType,
 * and optionally an icon from a list parallel to the data. The icon is found by the row's position
 * in data.
 */
package com.mobile.shannon.pax.discover

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.view.setVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.util.CommonUtils
import com.mobile.shannon.pax.R

class SimpleTypeListAdapter(dataSet: List<String>, iconSet: List<Int>?)
    : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_simple_choose_type_list, dataSet) {

    /**
     * Matched by string equality in convert; null leaves every row without a check mark.
     */
    var selectedType: String? = null

    // Icons are only used when there is one for every type.
    val iconList: List<Int>? by lazy {
        if (!iconSet.isNullOrEmpty() && iconSet.size >= dataSet.size) iconSet else null
    }

    /**
     * Only controls tinting with the theme's main text colour; whether an icon shows depends on
     * iconList.
     */
    var showIcons: Boolean = true

    override fun convert(holder: BaseViewHolder, type: String) {
        val iconIv = holder.getView<ImageView>(R.id.mIconIv)
        val typeTv = holder.getView<TextView>(R.id.mTypeTv)
        val isSelectedIv = holder.getView<ImageView>(R.id.mIsSelectedIv)
        // indexOf returns the first match, so a repeated name gets the icon of its first
        // occurrence.
        val index = data.indexOf(type)
        typeTv.text = type
        if (type == selectedType) {
            isSelectedIv.visibility = View.VISIBLE
        } else {
            isSelectedIv.visibility = View.GONE
        }
        if (showIcons) {
            iconIv.setColorFilter(CommonUtils.getThemeColor(mContext, R.attr.mainTextColor))
        }
        // With 3 types and 2 icons, iconList is null and every icon is hidden; an entry of 0 also
        // hides that row's icon.
        if (iconList?.isEmpty() != false) {
            iconIv.visibility = View.GONE
        } else {
            iconIv.setVisible(iconList!![index] != 0)
            iconIv.setImageResource(iconList!![index])
        }
    }
}
