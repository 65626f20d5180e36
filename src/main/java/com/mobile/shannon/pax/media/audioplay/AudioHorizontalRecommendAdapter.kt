/*
 * Binds Audio items to recommendation cards, with a placeholder-backed thumbnail and a title in
 * the regular reading font. When itemWidthMode is positive, each card's width is set to a fraction
 * of the app screen width, with a narrower fraction on phone layouts. Null items leave the bound
 * view as it was.
 */
package com.mobile.shannon.pax.media.audioplay

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.entity.file.common.Audio
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import app.ui.view.showAndLoadImage

class AudioHorizontalRecommendAdapter(list: ArrayList<Audio>) : BaseQuickAdapter<Audio, BaseViewHolder>(R.layout.item_audio_recommend, list) {

  /**
   * Zero or negative keeps the width from the layout XML, and any positive value turns on
   * screen-relative sizing.
   */
  var itemWidthMode = 0

  override fun convert(helper: BaseViewHolder, item: Audio?) {
    item?.let {
      val mContainer = helper.getView<ViewGroup>(R.id.mContainer)
      if (itemWidthMode > 0) {
        val layoutParams = mContainer.layoutParams
        // ScreenUtils.getAppScreenWidth() 1080 gives 229 on phone layouts (1080 / 4.7) and 490 otherwise (1080 / 2.2).
        // toInt() truncates.
        layoutParams.width =
          if (BottomSheetUtils.isPhoneLayout())
            (ScreenUtils.getAppScreenWidth().div(4.7f)).toInt()
          else
            (ScreenUtils.getAppScreenWidth().div(2.2f)).toInt()
        // The params are set again because changing the width field alone does not request a new
        // layout.
        mContainer.layoutParams = layoutParams
      }
      helper.getView<ImageView>(R.id.mIv).apply {
        showAndLoadImage(R.drawable.ic_image_placeholder, it.thumbnailUrl)
      }
      helper.getView<TextView>(R.id.mTv).apply {
        ReadFontUtils.applyRegularFont(this)
        text = it.title
      }
    }
  }

}
