/*
 * Binds SimpleRoundItem rows to a card that holds a caption, an optional icon image and optional
 * icon text. Each style field left at -1 keeps the layout's own value; a field set before binding
 * applies to every row.
 */
package com.mobile.shannon.pax.user.my

import android.content.res.ColorStateList
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.ui.view.setVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R

class SimpleRoundImgWithTextAdapter(list: ArrayList<SimpleRoundItem>) :
    BaseQuickAdapter<SimpleRoundItem, BaseViewHolder>(R.layout.item_simple_round_img_with_text, list) {

    /*********************** The following are optional custom parameters  ***********************/
    var cornerRadius: Int = -1
    var cardBackgroundColor: Int = -1
    var iconColorFilter: Int = -1
    var iconPadding: Int = -1
    /*********************** The above are optional custom parameters  ***********************/

    override fun convert(helper: BaseViewHolder, item: SimpleRoundItem) {
        helper.setText(R.id.mTv, item.name)
        /*********************** Customize CardView Style ***********************/
        val cardBg = helper.getView<CardView>(R.id.mCardBg)
        // Customize corner radius
        if (cornerRadius != -1) {
            // The value is used directly as CardView.radius in pixels, so 12 gives a 12px radius.
            cardBg.radius = cornerRadius.toFloat()
        }
        // Customize background color
        if (cardBackgroundColor != -1) {
            cardBg.setCardBackgroundColor(cardBackgroundColor)
        }
        /*********************** Customize Icon Style ***********************/
        val iv = helper.getView<ImageView>(R.id.mIv)
        val imgRes = item.img
        // An img of -1 hides the icon and skips loading any resource.
        iv.setVisible(imgRes != -1)
        if (imgRes != -1) {
            iv.setImageResource(imgRes)
        }
        // Customize color filter
        if (iconColorFilter != -1) {
            iv.setColorFilter(iconColorFilter)
        }
        // Customize image padding
        if (iconPadding != -1) {
            iv.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
        }
        /*********************** Customize Icon Text Style ***********************/
        val ivTv = helper.getView<TextView>(R.id.mIvTv)
        val text = item.imgTxt
        // Blank or null imgTxt hides the text view, but the text is still assigned below.
        ivTv.setVisible(!text.isNullOrBlank())
        // Customize text color
        val textColor = item.imgTxtColor
        // The first bind stores the text view's original colors in its tag. A recycled holder that
        // was given a custom color then goes back to the layout default when the next item's color
        // is -1.
        val defaultTextColors = (ivTv.getTag(R.id.mIvTv) as? ColorStateList)
            ?: ivTv.textColors.also { ivTv.setTag(R.id.mIvTv, it) }
        if (textColor != -1) {
            ivTv.setTextColor(textColor)
        } else {
            ivTv.setTextColor(defaultTextColors)
        }
        ivTv.text = text
    }
}
