/*
 * Shows each word review mode as a card sized from the screen width. The card whose id equals
 * selectedType gets the highlighted stroke and text colour. Artwork follows dark or light mode.
 * Two modes read a "new" flag from the "pax_user" preferences, and a VIP mark depends on the
 * user's VIP status and the mode's isVip flag.
 */
package com.mobile.shannon.pax.study.word.wordrecite

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.UserController
import app.util.getAttrColor as getColorCompat
import com.mobile.shannon.base.BaseLayerDelegate
import app.ui.view.setGone
import app.ui.view.setInvisible
import app.ui.view.setWidth

/**
 * WordReviewModeAdapter
 */
class WordReviewModeAdapter(dataList: ArrayList<WordReviewMode>) : BaseQuickAdapter<WordReviewMode, BaseViewHolder>(R.layout.item_word_review_mode, dataList) {
    /**
     * Compared with each item's id, so only an item whose id is this literal starts out
     * highlighted. The caller must rebind the rows after changing it.
     */
    var selectedType = "卡片"
    /**
     * The container width is ScreenUtils.getScreenWidth() divided by this ratio and truncated to Int; for example, 1080
     * gives 231.
     */
    var cardWidthRatio = 4.66f

    /**
     * Null items are left unbound.
     */
    override fun convert(helper: BaseViewHolder, item: WordReviewMode?) {
        if (item != null) {
            val containerView = helper.getView<View>(R.id.mContainer)
            val layoutView = helper.getView<View>(R.id.mLayout)
            val bgIv = helper.getView<ImageView>(R.id.mIv0)
            val newIv = helper.getView<ImageView>(R.id.mNewIv)
            val vipIv = helper.getView<ImageView>(R.id.mVipIv)
            val tv = helper.getView<TextView>(R.id.mTv)
            val isSelectedType = item.id == selectedType

            containerView.setWidth((ScreenUtils.getScreenWidth() / cardWidthRatio).toInt())
            // Only the card whose id matches selectedType gets the pink stroke drawable. Every
            // other card gets the light stroke.
            layoutView.background = ContextCompat.getDrawable(mContext, if (isSelectedType) R.drawable.shape_pink_stroke_corner_12 else R.drawable.shape_light_stroke_corner_12)
            bgIv.setImageResource(if (DeviceHelper.isDarkMode()) item.img_dark_mode else item.img_light_mode)

            tv.setTextColor(
                    if (isSelectedType) ContextCompat.getColor(mContext, R.color.pitaya_pink)
                    else mContext.getColorCompat(R.attr.mainTextColor))
            tv.text = item.name

            // Switch the shared preferences to the user file before reading the flag
            val showNewIcon = if (item.id == "句中译词") {
                // The switch reassigns the fields of the shared SharedPrefsManager singleton, so
                // every later user of SharedPrefsManager also reads and writes "pax_user". When it
                // is already current, nothing is reassigned.
                if (SharedPrefsManager.currentName != "pax_user") {
                    val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
                    SharedPrefsManager.sharedPreferences = sharedPreferences
                    SharedPrefsManager.editor = sharedPreferences.edit()
                    SharedPrefsManager.currentName = "pax_user"
                }
                // An unset key reads as false.
                SharedPrefsManager.sharedPreferences.getBoolean("HasShowExampleSentenceNewIcon", false)
            } else if (item.id == "英英") {
                if (SharedPrefsManager.currentName != "pax_user") {
                    val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
                    SharedPrefsManager.sharedPreferences = sharedPreferences
                    SharedPrefsManager.editor = sharedPreferences.edit()
                    SharedPrefsManager.currentName = "pax_user"
                }
                // This branch repeats the same preference switch but reads the HasShowEnToEn key
                // instead.
                SharedPrefsManager.sharedPreferences.getBoolean("HasShowEnToEn", false)
            } else {
                // All other modes get true, the same value as a mode whose flag has been recorded.
                true
            }
            // Example: for the "句中译词" mode with HasShowExampleSentenceNewIcon unset, false is
            // passed to setGone. After the flag is stored, true is passed, as for every other
            // mode.
            setGone(newIv, showNewIcon)

            // Example: a non-VIP user looking at a mode with isVip true gets false. A VIP user, or
            // any mode with isVip false, gives true.
            val showVipIcon = UserController.isVip() || !item.isVip
            setInvisible(vipIv, showVipIcon)
        }
    }
}
