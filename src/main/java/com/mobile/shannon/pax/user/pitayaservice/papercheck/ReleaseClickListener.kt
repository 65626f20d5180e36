/*
 * Dispatches taps on PaperCheckReleaseActivity's buttons using the index fixed at construction.
 * Index 0 closes the screen, 1 opens the results list, 2 shows a fixed description dialog, 3
 * starts the rewrite flow, and 4 and 5 both open the document-source dialog. Index 6 and every
 * other index first require validateSelection(true) to pass. Index 6 then shows loading and
 * submits the check in a coroutine, while the rest open a payment-type chooser.
 */
package com.mobile.shannon.pax.user.pitayaservice.papercheck

import android.content.Intent
import android.view.View
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.util.localized as getString
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 发布点击监听器。
 *
 * 处理论文查重页面各按钮的点击事件。
 *
 * @param activity 论文查重释放Activity
 * @param index 点击项索引，用于区分不同按钮
 */
class ReleaseClickListener(val activity: PaperCheckReleaseActivity, val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                activity.finish()
            }
            1 -> {
                activity.startActivity(Intent(activity, PaperCheckResultsActivity::class.java))
            }
            2 -> {
                // The body text is a fixed Chinese string. The empty trailing lambda ignores the
                // dialog's result.
                DialogUtil.showMessageDialog(activity, activity.getString(R.string.plagiarism_check), "1.精准查重，覆盖中外海量文献，包含1亿期刊论文和20亿互联网网页组成的数据库。\n" + "2.查重效率高，在保证查重质量的情况下，最快1分钟给出结果。\n" + "3.采用阿里云认证的高防服务器，全程自动检测，无人工参与。\n" + "4.系统不保存用户源文件，解除用户论文泄露之忧，安全无痕迹。\n" + "5.采用强大的语义识别技术，能够快速命中并识别出相似内容，算法及时更新迭代，准确度高出行业70%。", null) { }
            }
            3 -> {
                PaperCheckReleaseActivity.launchAiRewrite(activity)
            }
            4 -> {
                activity.showDocSourceDialog()
            }
            5 -> {
                activity.showDocSourceDialog()
            }
            6 -> {
                // If validation fails, nothing is shown or submitted.
                if (activity.validateSelection(true)) {
                    DialogUtil.showLoading(activity)
                    // Loading is shown before the launch, and SubmitDuplicateCheckingCoroutine
                    // then runs in the activity's coroutine scope.
                    activity.launch { SubmitDuplicateCheckingCoroutine(activity) }
                }
            }
            else -> {
                if (activity.validateSelection(true)) {
                    PaxApplication.getInstance()
                    val title = getString("请选择支付方式", "Please select")
                    // The labels and icons are parallel lists, so position 0 pairs the first label
                    // with ic_zhifubao and position 1 the second with ic_wechat. Reordering one
                    // list without the other mismatches them.
                    DiscoverHelper.createTypeChooserDialog(activity, listOf(getString("支付宝支付", "Alipay"), getString("微信支付", "Wechat")), listOf(R.drawable.ic_zhifubao, R.drawable.ic_wechat), title, null, p = PayTypeSelectionHandler(activity))
                }
            }
        }
    }

}
