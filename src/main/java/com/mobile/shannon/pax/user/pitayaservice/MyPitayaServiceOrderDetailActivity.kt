/*
 * Shows one service order passed through the intent extra "order_data", filling the shared fields
 * such as title, status, times, order id and price. Duplicate-check orders also get one of two
 * status blocks. A "已完成" order shows its result and a list of report links. A "处理中" order shows a
 * processing panel. Any other order or status hides both blocks. A ShowAIRewriteGuideEvent
 * delivered through EventBus opens the AI rewrite guide.
 */
package com.mobile.shannon.pax.user.pitayaservice

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.event.ShowAIRewriteGuideEvent
import com.mobile.shannon.pax.entity.pitayaservice.ServiceOrder
import com.mobile.shannon.pax.user.pitayaservice.papercheck.PaperCheckReportUrlAdapter
import com.mobile.shannon.pax.user.pitayaservice.papercheck.PaperCheckResultListAdapter
import com.mobile.shannon.pax.user.pitayaservice.papercheck.PaperCheckResultUrlData
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.write.guide.AIRewriteGuideActivity
import app.util.getAttrColor
import app.ui.view.setGone
import app.ui.view.setVisible
import kotlinx.android.synthetic.main.activity_my_pitaya_service_order_detail.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyPitayaServiceOrderDetailActivity : PaxBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_my_pitaya_service_order_detail
    }

    override fun getPageName(): String {
        return pageName
    }

    private val pageName = "人工服务详情页"

    /**
     * Read from the intent once, on first access; as? turns a missing or differently typed extra
     * into null instead of throwing.
     */
    private val orderProvider = lazy { intent.getSerializableExtra("order_data") as? ServiceOrder }

    private val order
        get() = orderProvider.value

    override fun initData() {
    }

    override fun initViews() {
        // finish() does not end this method, so the steps below still run; every access uses a
        // safe call, so they see null rather than throwing.
        if (order == null) {
            ToastUtil.mainToast(getString(R.string.data_error), false)
            finish()
        }

        mBackBtn.setOnClickListener(OrderClickListener(this, 0))

        mIntroduceTv.run {
            // != true also hides the introduction when the order is null.
            setGone(order?.isDuplicateCheckOrder() != true)
            setOnClickListener(OrderClickListener(this@MyPitayaServiceOrderDetailActivity, 1))
        }

        mServiceTypeTv.text = order?.title
        mFinishTv.text = order?.status

        mTv0.text = order?.desc
        mTv1.text = "${if (isChinese()) "下单时间：" else "Order time: "}${order?.start_time}"
        mTv2.apply {
            // Only the finish time is hidden when blank; mTv1 above is always shown, so a null
            // start_time prints as "null".
            setGone(order?.end_time.isNullOrBlank())
            text = "${if (isChinese()) "完成时间：" else "Finish time: "}${order?.end_time}"
        }
        mTv3.text = "${if (isChinese()) "订单编号：" else "Order id: "}${order?.order_id}"
        mTv4.apply {
            // The payment line is hidden when price is null or blank.
            setGone(order?.price.isNullOrBlank())
            text = "${if (isChinese()) "支付金额：" else "Payment: "}${order?.price}"
        }
        mTv5.apply {
            // Repeats the description in a second view, hidden when it has no text.
            setGone(order?.desc.isNullOrBlank())
            text = order?.desc
        }

        mWechatLayout.setOnClickListener(OrderClickListener(this, 2))
        mEmailLayout.setOnClickListener(OrderClickListener(this, 3))

        // Only a completed duplicate-check order keeps mCCBSuccessLayout; mTv0 is hidden there
        // because the result and report list take its place.
        if (order?.isDuplicateCheckOrder() == true) {
            if (order?.status == "已完成") {
                mTv0.setGone(true)
                mRateTv.run {
                    setGone(order?.result.isNullOrBlank())
                    text = order?.result
                }
                mReportUrlList.run {
                    setHasFixedSize(true)
                    layoutManager = LinearLayoutManager(this@MyPitayaServiceOrderDetailActivity)
                    // Report links are taken from the first source that has data: the
                    // files_download_url list through ReportUrlBuilder, then a single zip package
                    // entry, then the two comparison reports. For example, with only
                    // dup_check_para_url set, the list holds one "全文片段报告" entry.
                    val reportList: List<PaperCheckResultUrlData> = if (!order?.files_download_url.isNullOrEmpty()) {
                        PaperCheckResultListAdapter.ReportUrlBuilder.build(
                            order?.title,
                            order?.online_reports_url,
                            order?.files_download_url
                        )
                    } else if (!order?.zip_download_url.isNullOrBlank()) {
                        // The zip link goes in the fourth argument, while the comparison links
                        // below go in the fifth; the title falls back to "检测报告" when null.
                        arrayListOf(
                            PaperCheckResultUrlData(
                                null,
                                order?.title ?: "检测报告",
                                "检测报告包",
                                order?.zip_download_url,
                                null
                            )
                        )
                    } else {
                        // Neither comparison URL is present, so no report can be listed.
                        if (order?.dup_check_article_url.isNullOrBlank() && order?.dup_check_para_url.isNullOrBlank()) {
                            emptyList()
                        } else {
                            arrayListOf<PaperCheckResultUrlData>().apply {
                                if (!order?.dup_check_article_url.isNullOrBlank()) {
                                    add(
                                        PaperCheckResultUrlData(
                                            null,
                                            order?.title ?: "查重报告",
                                            "全文比对报告",
                                            null,
                                            order?.dup_check_article_url
                                        )
                                    )
                                }
                                if (!order?.dup_check_para_url.isNullOrBlank()) {
                                    add(
                                        PaperCheckResultUrlData(
                                            null,
                                            order?.title ?: "查重报告",
                                            "全文片段报告",
                                            null,
                                            order?.dup_check_para_url
                                        )
                                    )
                                }
                            }
                        }
                    }
                    // An empty list hides the RecyclerView; otherwise it is made visible, since it
                    // may have been hidden on an earlier pass.
                    if (reportList.isEmpty()) {
                        setGone(true)
                    } else {
                        setVisible(true)
                        adapter = PaperCheckReportUrlAdapter(reportList).apply {
                            // The adapter's background is taken from the theme attribute
                            // mainBackgroundColor, so it follows the current theme.
                            backgroundColor = getAttrColor(this@MyPitayaServiceOrderDetailActivity, R.attr.mainBackgroundColor)
                        }
                    }
                }
            } else {
                mCCBSuccessLayout.setGone(true)
            }
        } else {
            mCCBSuccessLayout.setGone(true)

        }
        // This check is independent of the one above. Status strings are compared literally, so a
        // completed order hides the processing panel, and an order with neither status hides both
        // panels.
        if (order?.isDuplicateCheckOrder() == true) {
            if (order?.status == "处理中") {
                mTv0.setGone(true)
                mTitleTv1.text = order?.title
                mTimeTv1.text = order?.start_time
            } else {
                mCCBProcessingLayout.setGone(true)
            }
        } else {
            mCCBProcessingLayout.setGone(true)

        }
    }

    /**
     * Runs on the main thread, so it can start an activity directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveShowAIRewriteGuideEvent(event: ShowAIRewriteGuideEvent) {
        startActivity(Intent(this, AIRewriteGuideActivity::class.java))
        // Must follow startActivity to apply the fade to that transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    companion object {

        const val defaultIndex = 0
    }
}
