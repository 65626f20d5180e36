/*
 * Handles a tap on one of four product cards in PaperCheckReleaseActivity. It reads the
 * ResourceCheckInfo stored in the card's tag. If that value is missing or not effective, it shows
 * a toast with the value's extra message, or a default hint when the message is blank, and leaves
 * the selection unchanged. Otherwise it writes the index and the constructor's resourceInfo to the
 * activity, calls updateBottomPayUI and refreshProductCards, and gives the matching card a pink
 * rounded border. The check uses the tag, while the stored resource is resourceInfo.
 */
package com.mobile.shannon.pax.user.pitayaservice.papercheck

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.mobile.shannon.base.utils.ToastUtil
import app.util.getString
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.pitayaservice.ResourceCheckInfo

/**
 * 商品点击监听器。
 *
 * 当用户点击某个商品卡片时，会根据索引设置选中的商品，并更新 UI。
 * 商品不可用时弹出提示；前三个商品在文档为空时仍可选中。
 *
 * @param productLayout 商品布局视图
 * @param activity 论文查重释放Activity
 * @param resourceInfo 资源信息
 * @param index 商品索引
 */
class ProductClickListener(
    private val productLayout: LinearLayoutCompat,
    val activity: PaperCheckReleaseActivity,
    private val resourceInfo: ResourceCheckInfo,
    private val index: Int
) : View.OnClickListener {
    /**
     * Branches 0 to 2 differ only in the stored index and the card id they highlight.
     */
    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                // If the tag is not a ResourceCheckInfo, as? yields null, which is treated the
                // same as not effective.
                val resourceCheckInfo = productLayout.tag as? ResourceCheckInfo
                // While activity.isDocEmpty() is true the check is skipped, so the card is
                // selected even if its tag is null or not effective.
                if (!activity.isDocEmpty() && (resourceCheckInfo == null || !resourceCheckInfo.isEffective())) {
                    val msg: String? = resourceCheckInfo?.extra?.message()
                    // A null or blank message falls back to paper_check_not_effective_hint.
                    ToastUtil.showToast(if (msg.isNullOrBlank()) getString(R.string.paper_check_not_effective_hint, productLayout) else msg, false)
                    // Returning here keeps the earlier selectedProduct and selectedResource.
                    return
                }

                // The selection is written to the activity before the two UI refresh calls run.
                activity.selectedProduct = 0
                activity.selectedResource = resourceInfo
                activity.updateBottomPayUI()
                // The border is set after both refresh calls, so it is the last change this
                // handler makes to the card.
                activity.refreshProductCards()
                (activity.findViewCached(R.id.mProductLayout0) as LinearLayoutCompat).background = ContextCompat.getDrawable(activity, R.drawable.shape_pink_stroke_round_corner)
            }
            1 -> {
                val resourceCheckInfo = productLayout.tag as? ResourceCheckInfo
                if (!activity.isDocEmpty() && (resourceCheckInfo == null || !resourceCheckInfo.isEffective())) {
                    val msg: String? = resourceCheckInfo?.extra?.message()
                    ToastUtil.showToast(if (msg.isNullOrBlank()) getString(R.string.paper_check_not_effective_hint, productLayout) else msg, false)
                    return
                }

                activity.selectedProduct = 1
                activity.selectedResource = resourceInfo
                activity.updateBottomPayUI()
                activity.refreshProductCards()
                (activity.findViewCached(R.id.mProductLayout1) as LinearLayoutCompat).background = ContextCompat.getDrawable(activity, R.drawable.shape_pink_stroke_round_corner)
            }
            2 -> {
                val resourceCheckInfo = productLayout.tag as? ResourceCheckInfo
                if (!activity.isDocEmpty() && (resourceCheckInfo == null || !resourceCheckInfo.isEffective())) {
                    val msg: String? = resourceCheckInfo?.extra?.message()
                    ToastUtil.showToast(if (msg.isNullOrBlank()) getString(R.string.paper_check_not_effective_hint, productLayout) else msg, false)
                    return
                }

                activity.selectedProduct = 2
                activity.selectedResource = resourceInfo
                activity.updateBottomPayUI()
                activity.refreshProductCards()
                (activity.findViewCached(R.id.mProductLayout2) as LinearLayoutCompat).background = ContextCompat.getDrawable(activity, R.drawable.shape_pink_stroke_round_corner)
            }
            else -> {
                val resourceCheckInfo = productLayout.tag as? ResourceCheckInfo
                // Unlike branches 0 to 2, this branch has no isDocEmpty exemption, so an
                // ineffective tag always blocks selection.
                if (resourceCheckInfo == null || !resourceCheckInfo.isEffective()) {
                    val msg: String? = resourceCheckInfo?.extra?.message()
                    ToastUtil.showToast(if (msg.isNullOrBlank()) getString(R.string.paper_check_not_effective_hint, productLayout) else msg, false)
                } else {
                    // Any index other than 0, 1 or 2 lands here and selects product 3,
                    // highlighting mProductLayout3.
                    activity.selectedProduct = 3
                    activity.selectedResource = resourceInfo
                    activity.updateBottomPayUI()
                    activity.refreshProductCards()
                    (activity.findViewCached(R.id.mProductLayout3) as LinearLayoutCompat).background = ContextCompat.getDrawable(activity, R.drawable.shape_pink_stroke_round_corner)
                }
            }
        }
    }
}
