/*
 * Binds each ServiceOrder to an item_my_service_order row: title, status and description always,
 * plus order-time and finish-time lines that are shown only when those fields have text. Both time
 * labels are chosen in Chinese or English through isChinese().
 */
package com.mobile.shannon.pax.user.pitayaservice

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.pitayaservice.ServiceOrder
import com.mobile.shannon.pax.util.isChinese
import app.ui.view.setGone

class MyPitayaServiceOrderAdapter(
    dataSet: List<ServiceOrder>
) : BaseQuickAdapter<ServiceOrder, BaseViewHolder>(R.layout.item_my_service_order, dataSet) {

    override fun convert(helper: BaseViewHolder, item: ServiceOrder?) {
        // A null item sets nothing, so the row keeps whatever its views already show.
        if (item != null) {
            helper.setText(R.id.mTypeTv, item.title)
            helper.setText(R.id.mFinishTv, item.status)
            helper.setText(R.id.mTv0, item.desc)
            helper.getView<TextView>(R.id.mTv1).run {
                // Hidden when start_time is null or blank, but the text is still assigned, so a
                // null time is rendered as "null" in the hidden view.
                setGone(item.start_time.isNullOrBlank())
                text = "${if (isChinese()) "下单时间：" else "Order time: "}${item.start_time}"

            }
            helper.getView<TextView>(R.id.mTv2).run {
                setGone(item.end_time.isNullOrBlank())
                text = "${if (isChinese()) "结束时间：" else "Finish time: "}${item.end_time}"
            }
        }
    }
}
