/*
 * Lists the app's wallpaper URLs as square thumbnails, each sized from the screen width and loaded
 * from its URL.
 */
package com.mobile.shannon.pax.share

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.blankj.utilcode.util.ScreenUtils
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AppResourceController
import app.ui.view.setSize
import app.ui.view.showAndLoadImage
import android.widget.ImageView

/**
 * AppResourceController.wallPaperUrls is passed as the adapter's initial data list.
 */
class WallPaperAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_wall_paper, AppResourceController.wallPaperUrls) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        // A null item binds nothing, so neither size nor image is set for it.
        if (item != null) {
            val imageView = helper.getView<ImageView>(R.id.mIv)

            // Width and height are both one fifth of ScreenUtils.getScreenWidth(); a value of 1080 gives 216 each.
            imageView.setSize((ScreenUtils.getScreenWidth() / 5f).toInt(), (ScreenUtils.getScreenWidth() / 5f).toInt())

            imageView.showAndLoadImage(null, item)
        }
    }
}
