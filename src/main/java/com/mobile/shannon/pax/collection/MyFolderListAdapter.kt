package com.mobile.shannon.pax.collection

import android.widget.ImageView
import app.ui.view.showAndLoadImage
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.widget.PaxLoadMoreView as LoadMoreView

/**
 * Binds folders and files into folder-list rows, each showing a title, a last-update time and an
 * icon. The list passed in may be null. bizType picks the folder placeholder and should be set
 * before binding, since rows already bound keep their icon until rebound.
 */
class MyFolderListAdapter(data: ArrayList<PaxDoc>?) : BaseQuickAdapter<PaxDoc, BaseViewHolder>(R.layout.item_folder_list, data)
{
    init
    {
        setLoadMoreView(LoadMoreView(1))
    }
    var bizType = "BIZ_TYPE_COLLECTION"

    override fun convert(holder: BaseViewHolder, item: PaxDoc)
    {
        val doc = item
        val metadata = doc.metadata
        holder.setText(R.id.mTitleTv, metadata?.title())
        holder.setText(
            R.id.mTimeTv,
            metadata?.updateTime()?.let {
                TimeUtils.millis2String(it * 1000, "yyyy-MM-dd HH:mm")
            } ?: ""
        )
        val iv = holder.getView<ImageView>(R.id.mIv)
        // Folders try metadata.image() behind a notebook placeholder for BIZ_TYPE_WORK or a folder
        // placeholder otherwise; any other type shows the fixed generic file icon.
        if (doc.type == PaxFileType.FOLDER.requestType) {
            if (bizType == "BIZ_TYPE_WORK") {
                iv.showAndLoadImage(
                    placeholder = R.mipmap.ic_notebook_cover,
                    url = metadata?.image(),
                )
            } else {
                iv.showAndLoadImage(
                    placeholder = R.mipmap.ic_folder_cover,
                    url = metadata?.image(),
                )
            }
        } else {
            iv.setImageResource(R.drawable.ic_file_other)
        }
    }
}
