/*
 * Binds each PurchaseRecord to an item_purchase_record row showing the order number, creation
 * time, price with currency sign, a type icon and a type title. The icon and title come from two
 * when blocks that test vip_type first and then algorithm_type in the same order. Keeping that
 * order means the icon and title of a row always describe the same category. A null item leaves
 * the row unbound.
 */
package com.mobile.shannon.pax.user.membership

import android.annotation.SuppressLint
import android.widget.ImageView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.pitayaservice.PurchaseRecord
import com.mobile.shannon.pax.util.localized

class PurchaseHistoryAdapter(dataSet: List<PurchaseRecord>) :
    BaseQuickAdapter<PurchaseRecord, BaseViewHolder>(R.layout.item_purchase_record, dataSet) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: PurchaseRecord?) {
        item?.let { record ->
            helper.setText(R.id.mOrderIdTv, record.order_no)
            // create_timestamp is in seconds and is multiplied by 1000 to give milliseconds. For
            // example, 1700000000 becomes 1700000000000 before formatting. A null timestamp shows
            // an empty string.
            helper.setText(R.id.mOrderDateTv, record.create_timestamp?.let { ts -> TimeUtils.millis2String(ts * 1000, "yyyy-MM-dd HH:mm") } ?: "")
            // is_usd selects "$", otherwise "￥", and the price follows unchanged. For example,
            // is_usd false with a price of 30 shows "￥30".
            helper.setText(R.id.mOrderTotalTv, "${if (record.is_usd) "$" else "￥"}${record.price}")
            helper.getView<ImageView>(R.id.mTypeIv).setImageResource(
                when {
                    record.vip_type == "vip" -> R.drawable.ic_vip
                    record.vip_type == "vvip" -> R.drawable.ic_vvip
                    record.algorithm_type == "wanfang" -> R.drawable.ic_purchase_type_0
                    record.algorithm_type == "easy_essay" -> R.drawable.ic_purchase_type_0
                    record.algorithm_type == "ai_template" -> R.drawable.ic_purchase_type_1
                    record.algorithm_type == "rewrite" -> R.drawable.ic_purchase_type_2
                    record.algorithm_type == "correct" -> R.drawable.ic_purchase_type_3
                    record.algorithm_type == "check_rewrite" -> R.drawable.ic_purchase_type_4
                    else -> R.drawable.ic_purchase_type_5
                }
            )
            helper.setText(
                R.id.mTypeTitleTv, when {
                    record.vip_type == "vip" -> "标准版".localized("Standard")
                    record.vip_type == "vvip" -> "专业版".localized("Pro")
                    record.algorithm_type == "wanfang" -> "查重".localized("WanFang")
                    record.algorithm_type == "easy_essay" -> "查重".localized("EasyEssay")
                    record.algorithm_type == "ai_template" -> "灵感字数包".localized("Inspire")
                    record.algorithm_type == "rewrite" -> "改写报告".localized("Rewrite")
                    record.algorithm_type == "correct" -> "勘误报告".localized("Correct")
                    record.algorithm_type == "check_rewrite" -> "查改套餐".localized("Check/Rewrite bundle")
                    else -> "其他商品".localized("Other")
                }
            )
        }
    }

}
