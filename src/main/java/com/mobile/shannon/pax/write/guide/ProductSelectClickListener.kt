/*
 * Handles a tap on one of two product cards on the AI rewrite introduction screen. It stores the
 * tapped product as the activity's current product, gives the tapped card a pink border and the
 * other card a gray one, and then refreshes the price views.
 */
package com.mobile.shannon.pax.write.guide

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.pitayaservice.RecommendProduct

/**
 * 选择产品点击监听器.
 */
class ProductSelectClickListener(private val activity: AIRewriteIntroductionActivity, private val product: RecommendProduct, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Index 0 stands for the first card; every other index is treated as the second card.
        when (index) {
            0 -> {
                activity.product = product
                activity.findViewById<LinearLayoutCompat>(R.id.mProductLayout0).background = ContextCompat.getDrawable(activity, R.drawable.shape_pink_stroke_round_corner)
                activity.findViewById<LinearLayoutCompat>(R.id.mProductLayout1).background = ContextCompat.getDrawable(activity, R.drawable.shape_gray_stroke_round_corner)
                // Runs after the product and both borders have been updated.
                AIRewriteIntroductionActivity.refreshPriceViews(activity)
            }
            else -> {
                activity.product = product
                activity.findViewById<LinearLayoutCompat>(R.id.mProductLayout1).background = ContextCompat.getDrawable(activity, R.drawable.shape_pink_stroke_round_corner)
                activity.findViewById<LinearLayoutCompat>(R.id.mProductLayout0).background = ContextCompat.getDrawable(activity, R.drawable.shape_gray_stroke_round_corner)
                // Same steps as index 0, with the two layouts swapped.
                AIRewriteIntroductionActivity.refreshPriceViews(activity)
            }
        }
    }
}
