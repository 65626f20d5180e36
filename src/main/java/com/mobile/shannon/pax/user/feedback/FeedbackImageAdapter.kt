/*
 * Binds the feedback image grid. Each cell is a square a quarter of the screen width wide and
 * shows either an add button or a loaded picture. The sentinel string ADD_IMAGE_BUTTON marks the
 * add cell, and its plus icon follows dark mode.
 */
package com.mobile.shannon.pax.user.feedback

import android.view.ViewGroup
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper
import app.ui.view.setSize
import app.ui.view.showAndLoadImage
import java.util.ArrayList

class FeedbackImageAdapter(dataSet: List<String?>) : BaseQuickAdapter<String?, BaseViewHolder>(R.layout.item_feedback_image, dataSet) {
    public override fun convert(helper: BaseViewHolder, item: String?) {
        // Null or blank entries skip binding entirely, so neither the size nor the image of their
        // cell is set here.
        if (!item.isNullOrBlank()) {
            // The screen width is divided as a float and then truncated; for example, a 1080 px
            // wide screen gives 270 px squares.
            val widthAndHeight = (ScreenUtils.getScreenWidth() / 4f).toInt()
            val imageContainer = helper.getView<ViewGroup>(R.id.mImageContainer)
            imageContainer.setSize(widthAndHeight, widthAndHeight)
            val imageView = helper.getView<ImageView>(R.id.mIv)
            if (item == "ADD_IMAGE_BUTTON") {
                // CENTER_INSIDE keeps the plus icon from being scaled up, while real pictures use
                // CENTER_CROP to fill the square.
                imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                imageView.setImageResource(if (DeviceHelper.isDarkMode()) R.drawable.ic_plus_white else R.drawable.ic_plus_black)
            } else {
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                imageView.showAndLoadImage(null, item)
            }
        }
    }
}
