/*
 * Binds each PaxDocEditHistory to a list row showing its time, description and an icon, with a
 * PaxLoadMoreView footer for paging. Every row is styled by the enable flag. Enabled rows use
 * mainTextColor and an icon chosen by save kind and source. Disabled rows use mainTextColorLight
 * and a lock icon.
 */
package com.mobile.shannon.pax.mywork.eidthistory

import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.doc.PaxDocEditHistory
import com.mobile.shannon.pax.widget.PaxLoadMoreView as LoadMoreView
import app.util.getAttrColor as getDrawableColor

class WorkEditHistoryListAdapter(dataSet: MutableList<PaxDocEditHistory>) :
    BaseQuickAdapter<PaxDocEditHistory, BaseViewHolder>(R.layout.item_edit_history, dataSet) {

    init {
        setLoadMoreView(LoadMoreView(1))
    }

    public override fun convert(helper: BaseViewHolder, item: PaxDocEditHistory) {
        helper.getView<TextView>(R.id.mTitleTv).apply {
            // createTime is treated as seconds and multiplied by 1000 for millis2String, so 1500
            // becomes 1500000 ms. A null time leaves the title empty.
            text = item.createTime?.let {
                TimeUtils.millis2String(it * 1000, "yyyy-MM-dd HH:mm")
            } ?: ""
            setTextColor(
                if (item.enable) {
                    mContext.getDrawableColor(R.attr.mainTextColor)
                } else {
                    mContext.getDrawableColor(R.attr.mainTextColorLight)
                }
            )
        }
        helper.getView<TextView>(R.id.mDescriptionTv).apply {
            text = item.desc
            setTextColor(
                if (item.enable) {
                    mContext.getDrawableColor(R.attr.mainTextColor)
                } else {
                    mContext.getDrawableColor(R.attr.mainTextColorLight)
                }
            )
        }
        helper.getView<ImageView>(R.id.mIconIv).apply {
            // A row that is not enabled always gets ic_lock. An enabled row that is not autoSave
            // gets ic_manual. An enabled autoSave row picks its icon by source, and an unknown or
            // null source falls back to ic_auto.
            setImageResource(
                if (item.enable) {
                    if (item.autoSave) {
                        when (item.source) {
                            "web" -> R.drawable.ic_browser
                            "mobile" -> R.drawable.ic_phone
                            "desktop" -> R.drawable.ic_pc
                            else -> R.drawable.ic_auto
                        }
                    } else {
                        R.drawable.ic_manual
                    }
                } else {
                    R.drawable.ic_lock
                }
            )
        }
    }
}
