/*
 * Handles taps on the AIGC template screen, with one listener per view and the integer action
 * given at construction deciding what a tap does. The actions are closing the screen, showing an
 * info dialog, starting a purchase, opening the generator, opening the guide page, or opening
 * feedback. Both generator launches go through startAIGenerateActivity, which turns key-value
 * pairs into intent extras before starting AIGenerateActivity.
 */
package com.mobile.shannon.pax.aigc

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.AppUrls
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.algo.AvailableWordCountResponse
import com.mobile.shannon.pax.user.feedback.FeedBackActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.web.WebViewActivity
import java.io.Serializable

/**
 * Action values 0 to 6 have fixed meanings. Any other value, negative ones included, falls through
 * to the feedback branch.
 */
internal class AIGCTemplateClickListener(private val activity: AIGCTemplateActivity, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                activity.finish()
            }

            1 -> {
                // The positive action is an empty lambda, so confirming adds nothing beyond what
                // the dialog does by itself. The message text comes from
                // AvailableWordCountResponse rather than from string resources.
                DialogUtil.showMessageDialog(
                        context = activity,
                        title = activity.getString(R.string.available_package_words),
                        message = AvailableWordCountResponse.AIGCWordsHint,
                        positiveBtnTitle = activity.getString(R.string.confirm),
                        positiveBtnAction = {})
            }

            2 -> {
                PaxApplication.instance.startPurchase(activity, "AIGC", null)
            }

            3 -> {
                DialogUtil.showMessageDialog(
                        context = activity,
                        title = activity.getString(R.string.enter_your_requirements_and_generate_content),
                        message = activity.getString(R.string.zhilingshengcheng_hint),
                        positiveBtnTitle = activity.getString(R.string.confirm),
                        positiveBtnAction = {})
            }

            4 -> {
                // Opens the generator with only the template extra, so no init_input is passed.
                startAIGenerateActivity("template" to "指令生成")
            }

            5 -> {
                // Trimming happens before both checks, so input made only of spaces counts as
                // blank, and surrounding whitespace does not count toward the limit.
                val etCommandInput = (activity.findViewCached(R.id.mCustomTemplateEditText) as EditText)
                        .text.trim().toString()
                if (etCommandInput.isBlank()) {
                    ToastUtil.showToast(activity.getString(R.string.please_input_text), false)
                    return
                }
                // The limit counts characters of the trimmed text. A command of 180 characters
                // passes, while 181 shows the over-limit toast and opens nothing.
                if (etCommandInput.length > 180) {
                    ToastUtil.showToast(activity.getString(R.string.command_gc_over_limit), false)
                    return
                }
                // Uses the same template key as action 4 and adds the typed command as init_input.
                startAIGenerateActivity("template" to "指令生成", "init_input" to etCommandInput)
            }

            6 -> {
                val url = AppUrls.policyHtmlUrl
                val title = activity.getString(R.string.aigc_user_guide)
                // A null or blank policy URL makes the tap do nothing, and no message is shown.
                if (!url.isNullOrBlank()) {
                    val intent = Intent(activity, WebViewActivity::class.java)
                    intent.putExtra("WEB_VIEW_URL", url)
                    intent.putExtra("WEB_TITLE", title)
                    activity.startActivity(intent)
                }
            }

            else -> {
                // The initial feedback title is picked by isChinese() at tap time, in Chinese or
                // English.
                FeedBackActivity.start(
                        context = activity,
                        titleHint = activity.getString(R.string.need_another_template_send_us_a_message),
                        initTitle = if (isChinese()) "想要其他生成模板" else "More AIGC templates required")
            }
        }
    }

    // Opens AIGenerateActivity with the given extras; pairs with a null value are skipped
    private fun startAIGenerateActivity(vararg params: Pair<String, Any?>) {
        val intent = Intent(activity, AIGenerateActivity::class.java)
        for (param in params) {
            val value = param.second ?: continue
            // String and the boxed numbers are matched before Serializable, which they also are,
            // so each gets its typed putExtra overload.
            when (value) {
                is String -> intent.putExtra(param.first, value)
                is Int -> intent.putExtra(param.first, value)
                is Long -> intent.putExtra(param.first, value)
                is Float -> intent.putExtra(param.first, value)
                is Double -> intent.putExtra(param.first, value)
                is Serializable -> intent.putExtra(param.first, value)
                is IntArray -> intent.putExtra(param.first, value)
                is LongArray -> intent.putExtra(param.first, value)
                else -> throw IllegalArgumentException("startActivity<reified T : Activity> error: params contains non-defined type, please use activity.startActivity.")
            }
        }
        // The intent is started even when every pair was skipped, and then it carries no extras.
        activity.startActivity(intent)
    }
}
