/*
 * Fills the two product slots of AIRewriteIntroductionActivity from a list of recommended
 * products. Each slot shows a product's name and current price and gets a
 * ProductSelectClickListener with that product and its slot number. Each slot is handled in its
 * own try block, so a failure in one slot only hides that slot's layout and logs an error.
 */
package com.mobile.shannon.pax.write.guide

import android.util.Log
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.view.setGone
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.pitayaservice.RecommendProduct
import com.mobile.shannon.pax.widget.QuickSandFontTextView

class ProductListCallback(private val activity: AIRewriteIntroductionActivity) : ((MutableList<RecommendProduct>) -> Unit) {

    override fun invoke(recommendProductList: MutableList<RecommendProduct>) {
        try {
            // With a one-item list, slot 0 is filled and reading index 1 throws, so
            // mProductLayout1 is hidden; items beyond index 1 are never shown.
            recommendProductList[0].apply {
                activity.findViewById<QuickSandFontTextView>(R.id.mProductNameTv0).text = name
                activity.findViewById<QuickSandFontTextView>(R.id.mProductPriceTv0).text = current_price.toString()
                activity.findViewById<LinearLayoutCompat>(R.id.mProductLayout0).setOnClickListener(ProductSelectClickListener(activity, this, 0))
            }
        } catch (ignore: Throwable) {
            Log.e("pitaya", "getRecommendProducts 0 error")
            activity.findViewById<LinearLayoutCompat>(R.id.mProductLayout0).setGone(true)
        }
        try {
            recommendProductList[1].apply {
                activity.findViewById<QuickSandFontTextView>(R.id.mProductNameTv1).text = name
                activity.findViewById<QuickSandFontTextView>(R.id.mProductPriceTv1).text = current_price.toString()
                activity.findViewById<LinearLayoutCompat>(R.id.mProductLayout1).setOnClickListener(ProductSelectClickListener(activity, this, 1))
            }
        } catch (ignore: Throwable) {
            Log.e("pitaya", "getRecommendProducts 1 error")
            activity.findViewById<LinearLayoutCompat>(R.id.mProductLayout1).setGone(true)
        }
    }
}
