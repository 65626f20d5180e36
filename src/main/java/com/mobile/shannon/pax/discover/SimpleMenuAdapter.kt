/*
 * Binds each DialogItem into a menu row with a name, optional left and right icons, and a
 * selection mark.
 */
package com.mobile.shannon.pax.discover

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.sys.DialogItem
import app.ui.view.setGone
import app.ui.view.setVisible

class SimpleMenuAdapter : BaseQuickAdapter<DialogItem, BaseViewHolder>(R.layout.item_simple_choose_type_list) {
    override fun convert(helper: BaseViewHolder, item: DialogItem) {
        helper.setText(R.id.mTypeTv, item.name)
        helper.getView<ImageView>(R.id.mIconIv).apply {
            // A null leftIcon hides the icon; otherwise the icon is shown with that resource.
            // rightIcon below works the same way.
            item.leftIcon?.let {
                setVisible(true)
                setImageResource(it)
            } ?: run {
                setGone(true)
            }
        }
        helper.getView<ImageView>(R.id.mIconIv1).apply {
            item.rightIcon?.let {
                setVisible(true)
                setImageResource(it)
            } ?: run {
                setGone(true)
            }
        }
        helper.getView<ImageView>(R.id.mIsSelectedIv).apply {
            // The selection mark is shown only when the item has no name, and is hidden for any
            // named item.
            if (item.name == null) {
                setVisible(true)
            } else {
                setGone(true)
            }
        }
    }
}
