/*
 * Handles an action picked for one row of the purchase history, given as an (action, title)
 * callback. Action 0 reads the PurchaseRecord at index from the adapter. It fills a bill layout
 * with localized labels, record fields, a product icon and title, and the price. Then it shows
 * that layout as a full-height bottom sheet. Action 1 opens an invoice web page whose address
 * depends on the current environment. The close button reaches the dialog through a shared
 * reference that is filled only after show().
 */
package com.mobile.shannon.pax.user.membership

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.aigc.ViewClickListener
import com.mobile.shannon.pax.appfunc.EnvConfig as EnvironmentConfig
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.pitayaservice.PurchaseRecord
import com.mobile.shannon.pax.study.DismissDialogClickListener
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import com.mobile.shannon.base.utils.CoroutineUtils

/**
 * Extending Lambda with arity 2 and implementing Function2 lets this object be passed wherever an
 * (Int, String) -> Unit callback is expected. index is a position in adapter.data.
 */
class InvoiceDialogAction(
    private val activity: PurchaseHistoryActivity,
    private val adapter: PurchaseHistoryAdapter,
    private val index: Int
) : Lambda<Unit>(2), Function2<Int, String, Unit> {
    override fun invoke(action: Int, title: String) {
        // Any action other than 0 or 1 does nothing.
        when (action) {
            0 -> {
                // The row at index must hold a PurchaseRecord. An out-of-range index or another
                // type throws before any dialog is built.
                val purchaseRecord = adapter.data[index] as PurchaseRecord
                val purchaseBillDlg = BottomSheetDialog(activity)
                val purchaseBillView = View.inflate(activity, R.layout.dialog_purchase_bill, null)
                // Filled with the dialog once it is shown, so the close button can dismiss it
                val dialogRef = Ref.ObjectRef<BottomSheetDialog>()
                // The listener gets the ref rather than the dialog, because the dialog is stored
                // in the ref only at the end of this branch.
                purchaseBillView.findViewById<View>(R.id.mCloseIv).setOnClickListener(
                    DismissDialogClickListener(dialogRef, 10)
                )
                purchaseBillView.findViewById<View>(R.id.mDownloadIv).setOnClickListener(
                    ViewClickListener(2, purchaseBillView)
                )
                // Each static label is given as a Chinese and English text pair.
                purchaseBillView.findViewById<TextView>(R.id.mIdTv0).text =
                    CoroutineUtils.localize("发票号码", "Invoice ID")
                purchaseBillView.findViewById<TextView>(R.id.mDateTv0).text =
                    CoroutineUtils.localize("发票日期", "Invoice Date")
                purchaseBillView.findViewById<TextView>(R.id.mRecipientTv0).text =
                    CoroutineUtils.localize("收件人", "Recipient")
                purchaseBillView.findViewById<TextView>(R.id.mSubscribeTv).text =
                    CoroutineUtils.localize("订阅", "Subscribe")

                purchaseBillView.findViewById<TextView>(R.id.mIdTv1).text = purchaseRecord.order_no
                // create_timestamp is in seconds and millis2String expects milliseconds, so
                // 1700000000 becomes 1700000000000. A null timestamp leaves the date text empty.
                purchaseBillView.findViewById<TextView>(R.id.mDateTv1).text = purchaseRecord.create_timestamp?.let {
                    TimeUtils.millis2String(it * 1000, "yyyy-MM-dd HH:mm")
                } ?: ""
                // If no user info is loaded, the text is set to null and shows nothing.
                purchaseBillView.findViewById<TextView>(R.id.mRecipientTv1).text =
                    UserController.userInfo?.showName

                // vip_type is checked first, so "vip" or "vvip" picks its icon whatever
                // algorithm_type holds. Only other vip_type values fall through to algorithm_type.
                // There, wanfang and easy_essay share one icon and unknown types get
                // ic_purchase_type_5.
                purchaseBillView.findViewById<ImageView>(R.id.mTypeIv).setImageResource(
                    when {
                        purchaseRecord.vip_type == "vip" -> R.drawable.ic_vip
                        purchaseRecord.vip_type == "vvip" -> R.drawable.ic_vvip
                        else -> when {
                            purchaseRecord.algorithm_type == "wanfang" -> R.drawable.ic_purchase_type_0
                            purchaseRecord.algorithm_type == "easy_essay" -> R.drawable.ic_purchase_type_0
                            purchaseRecord.algorithm_type == "ai_template" -> R.drawable.ic_purchase_type_1
                            purchaseRecord.algorithm_type == "rewrite" -> R.drawable.ic_purchase_type_2
                            purchaseRecord.algorithm_type == "correct" -> R.drawable.ic_purchase_type_3
                            purchaseRecord.algorithm_type == "check_rewrite" -> R.drawable.ic_purchase_type_4
                            else -> R.drawable.ic_purchase_type_5
                        }
                    }
                )

                // The English prefix ends in a space so it joins the product name, e.g. "Subscribe
                // Pro" for vvip. The Chinese check label is the same for wanfang and easy_essay,
                // while the English ones differ.
                purchaseBillView.findViewById<TextView>(R.id.mPurchaseTitleTv).text =
                    CoroutineUtils.localize("订阅", "Subscribe ") + when {
                        purchaseRecord.vip_type == "vip" -> CoroutineUtils.localize("标准版", "Standard")
                        purchaseRecord.vip_type == "vvip" -> CoroutineUtils.localize("专业版", "Pro")
                        purchaseRecord.algorithm_type == "wanfang" -> CoroutineUtils.localize("查重", "WanFang")
                        purchaseRecord.algorithm_type == "easy_essay" -> CoroutineUtils.localize("查重", "EasyEssay")
                        purchaseRecord.algorithm_type == "ai_template" -> CoroutineUtils.localize("灵感字数包", "Inspire")
                        purchaseRecord.algorithm_type == "rewrite" -> CoroutineUtils.localize("改写报告", "Rewrite")
                        purchaseRecord.algorithm_type == "correct" -> CoroutineUtils.localize("勘误报告", "Correct")
                        purchaseRecord.algorithm_type == "check_rewrite" -> CoroutineUtils.localize("查改套餐", "Check/Rewrite bundle")
                        else -> CoroutineUtils.localize("其他商品", "Other")
                    }
                // This field passes the raw seconds value to formatTimestamp, unlike the date
                // field, which scales it itself.
                purchaseBillView.findViewById<TextView>(R.id.mPurchaseTimeTv).text =
                    CoroutineUtils.formatTimestamp(purchaseRecord.create_timestamp)
                // One currency-prefixed price fills three views. is_usd true gives "$" and false
                // gives "￥", so price 30 with is_usd false shows "￥30".
                purchaseBillView.findViewById<TextView>(R.id.mPriceTv0).text =
                    (if (purchaseRecord.is_usd) "$" else "￥") + purchaseRecord.price
                purchaseBillView.findViewById<TextView>(R.id.mPriceTv1).text =
                    (if (purchaseRecord.is_usd) "$" else "￥") + purchaseRecord.price
                purchaseBillView.findViewById<TextView>(R.id.mPriceTv2).text =
                    (if (purchaseRecord.is_usd) "$" else "￥") + purchaseRecord.price

                purchaseBillView.findViewById<TextView>(R.id.mHintTv0).text =
                    CoroutineUtils.localize("国际付款，可能需要额外的银行费用", "International payments may require additional bank fees.")
                purchaseBillView.findViewById<TextView>(R.id.mTotalTv1).text =
                    CoroutineUtils.localize("合计支付", "Total payment")
                purchaseBillView.findViewById<TextView>(R.id.mHintTv1).text =
                    CoroutineUtils.localize(
                        "请保留您的记录\n示例AI\n示例市示例区示例路1号\n版权®示例.AI",
                        "Please keep your records\nExample AI\n" +
                                "No. 1 Example Road, Example District, Example City\n" +
                                "Copyright ® Example.AI"
                    )

                // The content must be set before the design_bottom_sheet container can be found in
                // the window and given a transparent background.
                purchaseBillDlg.setContentView(purchaseBillView)
                purchaseBillDlg.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                    ?.setBackgroundResource(android.R.color.transparent)
                BottomSheetUtils.expandSheet(purchaseBillDlg, true)
                // A peek height equal to the screen height makes the sheet open at full height
                // rather than stopping partway.
                purchaseBillDlg.behavior.peekHeight = com.blankj.utilcode.util.ScreenUtils.getScreenHeight()
                purchaseBillDlg.show()
                // The dialog is stored after show(), so the close listener's ref stays empty until
                // this line runs.
                dialogRef.element = purchaseBillDlg
            }
            // Any currentEnv value other than 1 uses the https address.
            1 -> {
                // The test environment uses the test invoice page
                val url = if (EnvironmentConfig.currentEnv == 1) {
                    "http://test.invoice-site.example/invoice"
                } else {
                    "https://invoice-site.example/invoice"
                }
                // The page is opened with a hide_share option set to true.
                CoroutineUtils.openWebPage(activity, url, Pair("hide_share", true))
            }
        }
    }
}
