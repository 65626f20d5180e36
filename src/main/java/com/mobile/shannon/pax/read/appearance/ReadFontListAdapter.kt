/*
 * Binds each FontItem row of the font menu. A row shows the font name drawn in its own typeface
 * when the font has a local file or AppResourceController reports it available. Otherwise it shows
 * a preview image for dark or light mode. The image is also used when building the typeface
 * throws. A check mark appears on the row whose font equals currentFont, which the caller sets
 * before the list binds.
 */
package com.mobile.shannon.pax.read.appearance

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AppResourceController
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.entity.resource.FontItem

import app.ui.view.setGone
import app.ui.view.setInvisible
import app.ui.view.setVisible
import app.ui.view.showAndLoadImage

/**
 * Rows come from a copy taken at construction, so later changes to AppResourceController.fontItems
 * do not reach this adapter.
 */
class ReadFontListAdapter : BaseQuickAdapter<FontItem, BaseViewHolder>(
    R.layout.item_read_font_list,
    AppResourceController.fontItems.toMutableList() // 拷贝一份字体列表作为数据源
) {
    /**
     * 当前正在使用的字体
     */
    var currentFont = ""

    override fun convert(holder: BaseViewHolder, item: FontItem?) {
        item ?: return
        val fontTv = holder.getView<TextView>(R.id.mFontTv)  // 字体名称渲染字体
        val fontIv = holder.getView<ImageView>(R.id.mFontIv) // 字体描述图片
        val isSelectedIv = holder.getView<ImageView>(R.id.mIsSelectedIv) // 选中状态指示器

        fontTv.setTextColor(
            if (DeviceHelper.isDarkMode()) Color.WHITE else Color.BLACK
        )
        val name=item.fontFamily
        fontTv.text = name

        val fontFamily=name
        // The name row is used if either check passes: the item has a downloaded file, or
        // isFontAvailable accepts its family.
        if (item.localPath().isBlank()&&!AppResourceController.isFontAvailable(fontFamily)) {
            // ⭐ 字体未下载且系统不可用 → 隐藏字体名，显示图片
            fontTv.setInvisible(true)
            fontIv.setVisible(true)
            fontIv.showAndLoadImage(
                null,
                if (DeviceHelper.isDarkMode()) item.imageUrlDarkMode else item.imageUrlLightMode
            )
        }
        else{
            try {
                // 用该字体渲染字体名
                fontTv.setVisible(true)
                // createTypeface is keyed by item.font, not the displayed fontFamily. A blank font
                // falls back to the stored reading font.
                fontTv.typeface = ReadFontUtils.createTypeface(item.font)
                fontIv.setGone(true)
            }
            catch (e:Throwable){
                // ⭐ 字体加载失败 → 隐藏字体名，显示图片
                fontTv.setGone(true)
                fontIv.setVisible(true)

                fontIv.showAndLoadImage(
                    null,
                    if (DeviceHelper.isDarkMode()) item.imageUrlDarkMode else item.imageUrlLightMode
                )
            }

        }

        // 设置选中标记
        val fontType = currentFont
        // Selection compares currentFont with item.font, so an empty currentFont marks only items
        // whose font is also empty.
        if (fontType == item.font) {
            isSelectedIv.visibility = View.VISIBLE  // 显示选中状态
        } else {
            isSelectedIv.visibility = View.GONE     // 隐藏未选中状态
        }
    }
}
