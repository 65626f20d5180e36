/*
 * Binds folder cover thumbnails into fixed-size grid cells and shows a lock icon on each item that
 * cannot be accessed.
 */
package com.mobile.shannon.pax.collection

import android.view.View
import android.widget.ImageView
import app.ui.view.setSize
import app.ui.view.showAndLoadImage
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.resource.FolderCoverInfo

class FolderCoversAdapter(dataSet: ArrayList<FolderCoverInfo>) : BaseQuickAdapter<FolderCoverInfo, BaseViewHolder>(R.layout.item_folder_cover, dataSet)
{
    override fun convert(holder: BaseViewHolder, item: FolderCoverInfo?)
    {
        // A null item binds nothing and leaves the recycled view showing whatever it held before.
        item ?: return

        // Eight times SizeUtils.dp2px(2.0f) is taken off ScreenUtils.getScreenWidth(), and the rest is split five ways.
        // Height is 1.41 × width, e.g. width 200 gives 282. Both are truncated by toInt.
        val size =
                (
                        (ScreenUtils.getScreenWidth().toFloat() - SizeUtils.dp2px(2.0f) * 8) / 5.0f
                        ).toInt()
        val imageView = holder.getView<ImageView>(R.id.mIv)
        // FIT_CENTER keeps the whole thumbnail visible inside the fixed box even when its aspect
        // ratio differs.
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.setSize(size, (size * 1.41f).toInt())
        imageView.showAndLoadImage(null, item.thumbnail)
        // Visibility is set on every bind, not only when locked, so a recycled view never keeps a
        // stale lock icon.
        holder.getView<ImageView>(R.id.mLockIv).visibility = if (!item.canAccess()) View.VISIBLE else View.GONE
    }
}
