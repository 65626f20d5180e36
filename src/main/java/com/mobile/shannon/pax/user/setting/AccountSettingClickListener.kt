/*
 * Routes each click on the account-settings screen to one behaviour, chosen by the integer action
 * fixed at construction, so each view gets its own listener instance. Most branches hand the work
 * back to the owning AccountSettingActivity through its nested action classes. These classes are
 * passed as callbacks into the dialog, chooser, preference and login helpers. Other branches start
 * screens directly with Intents, or start third-party binding through PaxApplication.
 * UserController.userInfo is read across branches and decides whether the avatar, phone and
 * social-account branches do anything.
 */
package com.mobile.shannon.pax.user.setting

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.collection.PhotoBrowseActivity
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.login.EmailBindActivity
import com.mobile.shannon.pax.login.LoginHelper
import com.mobile.shannon.pax.user.bind.BindPhoneActivity
import com.mobile.shannon.pax.util.dialog.DialogButtonListener
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import java.io.Serializable

/**
 * Every branch uses activity's methods and its nested callback classes. action should be one of
 * the companion constants, because onClick reads nothing else to decide what to do.
 */
class AccountSettingClickListener(val activity: AccountSettingActivity,
                                  val action: Int) : View.OnClickListener {
    /**
     * The codes are private, so code outside this class must pass the raw integers. Each value
     * selects exactly one branch of onClick.
     */
    companion object {
        private const val ACTION_BACK = 0
        private const val ACTION_ACCOUNT_SECURITY_CHECK = 1
        private const val ACTION_HIDE_READ = 2
        private const val ACTION_HIDE_THOUGHTS = 3
        private const val ACTION_HIDE_STUDY = 4
        private const val ACTION_HIDE_FOLLOW = 5
        private const val ACTION_CANCEL_ACCOUNT = 6
        private const val ACTION_SELECT_AVATAR = 7
        private const val ACTION_FULL_AVATAR = 8
        private const val ACTION_EDIT_USERNAME = 9
        private const val ACTION_MODIFY_PHONE = 10
        private const val ACTION_MODIFY_EMAIL = 11
        private const val ACTION_UNBIND_WECHAT = 12
        private const val ACTION_UNBIND_QQ = 13
        private const val ACTION_UNBIND_GOOGLE = 14
        private const val ACTION_UNBIND_HUAWEI = 15
        private const val ACTION_AUTHENTICATE = 16
    }

    /**
     * The clicked view is ignored. The branch comes only from action, so the listener behaves the
     * same whichever view it is attached to.
     */
    override fun onClick(v: View) {
        when (action) {
            ACTION_BACK -> {
                activity.finish()
            }

            ACTION_ACCOUNT_SECURITY_CHECK -> {
                // Passed, verify and limit callbacks, each wrapping the activity, are handed to
                // dispatchBySmsVerifyTimes, which chooses which one runs. This branch does nothing
                // else itself.
                FeatureFlags.dispatchBySmsVerifyTimes(
                    AccountSettingActivity.SecurityCheckPassedAction(activity),
                    AccountSettingActivity.SecurityCheckVerifyAction(activity),
                    AccountSettingActivity.SecurityCheckLimitAction(activity)
                )
            }

            ACTION_HIDE_READ -> {
                // Each privacy branch passes a fixed key to togglePrivacySetting. Changing a key
                // string here changes which setting gets flipped.
                activity.togglePrivacySetting("hide_read_data")
            }

            ACTION_HIDE_THOUGHTS -> {
                activity.togglePrivacySetting("hide_thoughts")
            }

            ACTION_HIDE_STUDY -> {
                activity.togglePrivacySetting("hide_study_data")
            }

            ACTION_HIDE_FOLLOW -> {
                activity.togglePrivacySetting("hide_follow")
            }

            ACTION_CANCEL_ACCOUNT -> {
                // Builds a custom dialog from the app-update layout instead of a stock confirm
                // dialog, so the long agreement text and a two-line button label can be shown.
                val title = activity.getString(R.string.account_cancellation)
                // The language comes from isChinese(). Only the Chinese text has its product name
                // swapped at runtime for getAppName(); the English text keeps its fixed wording.
                val content = if (isChinese()) {
                    // The product name in the agreement is replaced with the current app name
                    "您理解并同意火龙果账户注销后其所（可能）产生的后果，包括但不限于：\n1、我们会在48小时内注销您的账户。\n2、在提交账户注销申请后，我们将为您退出登录。48小时内，若您重新使用此账户登录并使用火龙果，您的注销申请将会被撤销。\n3、账户注销后我们将不会保留您账户中的个人信息、登录信息、文档、文件、评论、历史记录等，上述内容在账户注销后不可恢复。\n4、账户注销后账户内的虚拟资产及权益包括标准版会员、专业版会员、查重券、果力值等即刻失效。\n5、账户注销后您通过该账户与我们签署的用户相关协议、其他权利文件立即终止，除非火龙果与您已约定继续有效或法律法规另有规定。\n6、您理解并同意，即使您的火龙果账户已经注销，也并不代表减轻或者免除您理应根据相关法律法规协议、规则等需要（可能）承担的法律责任。\n7、其他火龙果注销所（可能）产生的后果。\n"
                        .replace("火龙果", PaxApplication.getInstance().getAppName())
                } else {
                    "Make sure you understand and agree that once the Pitaya account is cancelled, you are willing to bear all (possible) consequences, including but not limited to:\n1. We will cancel your account within 48 hours.\n2. After submitting the account cancellation, we will log you out. If you log in again with this account and use Pitaya within 48 hours, your cancellation will be revoked.\n3. After the account is cancelled, we will not keep your personal information, login information, documents, files, comments, historical records, etc. the above contents cannot be recovered after the account is cancelled.\n4. After the account is cancelled, the virtual assets and rights in the account, including standard members, professional members, duplicate certificates, fruit value, etc., will become invalid immediately.\n5. After the account is cancelled, the user related agreements and other rights documents signed between you and us through the account shall be terminated immediately, unless Pitaya and you have agreed to continue to be valid or otherwise stipulated by laws and regulations.\n6. You understand and agree that even if your Pitaya account has been cancelled, it does not mean that you should reduce or exempt from the legal liabilities you should (may) bear in accordance with relevant laws, regulations, agreements, rules, etc.\n7. Other (possible) consequences of cancellation of Pitaya account.\n"
                }
                // The English label contains a line break so it wraps onto two lines inside the
                // button.
                val dialogBtn = if (isChinese()) {
                    "我已阅读并同意上述协议"
                } else {
                    "I have read and agree \n to the agreement"
                }
                // Only the confirm button carries this action. Cancel and close pass null, so they
                // only act on the dialog itself.
                val onConfirm = AccountSettingActivity.CancellationConfirmAction(activity)
                val dialog = MaterialDialog(activity)
                // With cancelable(false), the back key and outside taps do not dismiss the dialog,
                // so the user has to press one of its three buttons.
                dialog.cancelable(false)
                dialog.cornerRadius(16f)
                // Inflated with a null parent, so the layout root's own layout params are not
                // applied at this point; customView attaches the view later.
                val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_app_update, null)
                dialogView.findViewById<TextView>(R.id.mTitleTv).text = title
                dialogView.findViewById<TextView>(R.id.mContentTv).text = content
                val confirmBtn = dialogView.findViewById<TextView>(R.id.mBtn0)
                confirmBtn.text = dialogBtn
                // Each button listener gets the dialog along with its action, which lets a press
                // act on the dialog.
                confirmBtn.setOnClickListener(DialogButtonListener(onConfirm, dialog, 6))
                val cancelBtn = dialogView.findViewById<TextView>(R.id.mBtn1)
                cancelBtn.text = activity.getString(R.string.cancel)
                cancelBtn.setOnClickListener(DialogButtonListener(null, dialog, 7))
                dialogView.findViewById<ImageView>(R.id.mCloseBtn)
                    .setOnClickListener(DialogButtonListener(null, dialog, 8))
                dialog.customView(view = dialogView)
                // Set after customView, using the same 16f radius passed to cornerRadius, so the
                // background matches the rounded corners.
                dialog.dialogBehavior.setBackgroundColor(dialog.view, 0, 16f)
                dialog.show()
                // Registered with DialogUtil only after show(), which ties the visible dialog to
                // this activity in that helper.
                DialogUtil.addDialog(activity, dialog)
            }

            ACTION_SELECT_AVATAR -> {
                // The labels are listed gallery first, then camera. AvatarSourceSelectedAction
                // receives the choice, so the list order must stay in step with how that action
                // reads it.
                DiscoverHelper.showTypeChooser(
                    activity,
                    activity.getString(R.string.please_select),
                    listOf(
                        activity.getString(R.string.select_from_gallery),
                        activity.getString(R.string.take_photo)
                    ),
                    p = AccountSettingActivity.AvatarSourceSelectedAction(activity)
                )
            }

            ACTION_FULL_AVATAR -> {
                // The full-size avatar opens only for a logged-in user with a non-blank figureUrl.
                // In any other case the click does nothing.
                val url = UserController.userInfo?.figureUrl
                if (!url.isNullOrBlank()) {
                    val userHeadUrl = UserController.userInfo!!.figureUrl
                    if (!userHeadUrl.isNullOrBlank()) {
                        val intent = Intent(activity, PhotoBrowseActivity::class.java)
                        intent.putExtra("PHOTO_URL", userHeadUrl)
                        intent.putExtra("DISABLE_MENU", false)
                        activity.startActivity(intent)
                        // Called right after startActivity so the fade animations replace the
                        // default transition for this launch.
                        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    }
                }
            }

            ACTION_EDIT_USERNAME -> {
                // The input is pre-filled with the name currently shown in mCurrentUserName, not
                // with userInfo. UserNameRenamedAction handles the text the user confirms.
                DialogUtil.showInputDialog(
                    activity,
                    title = activity.getString(R.string.user_name),
                    defaultContent = activity.findViewById<QuickSandFontTextView>(R.id.mCurrentUserName).text.toString(),
                    hintText = activity.getString(R.string.rename_username_input_hint),
                    positiveListener = AccountSettingActivity.UserNameRenamedAction(activity)
                )
            }

            ACTION_MODIFY_PHONE -> {
                // The phone screen opens only for a logged-in user, and it always gets BIND_TYPE
                // set to BIND.
                if (UserController.userInfo != null) {
                    val intent = Intent(activity, BindPhoneActivity::class.java)
                    val params = arrayOf<Pair<String, Any?>>("BIND_TYPE" to "BIND")
                    // Each pair is copied into the intent according to its runtime type, so the
                    // matching putExtra overload is picked. Here the single pair BIND_TYPE to
                    // "BIND" goes through the String branch, and a pair with a null value would be
                    // skipped.
                    for (i in params.indices) {
                        val param = params[i]
                        // Parameters without a value are not put into the intent
                        val value = param.second ?: continue
                        // The checks run top to bottom, so a String, Int, Long, Float or Double
                        // uses its own overload before the Serializable branch. A value of any
                        // other type throws IllegalArgumentException.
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
                    activity.startActivity(intent)
                }
            }

            ACTION_MODIFY_EMAIL -> {
                // The email screen opens without the userInfo check that the phone branch makes.
                activity.startActivity(Intent(activity, EmailBindActivity::class.java))
            }

            ACTION_UNBIND_WECHAT -> {
                // This branch both binds and unbinds. With no WeChat id on the account it starts
                // binding. Otherwise it offers to unbind, unless WeChat is the only login, in
                // which case a toast is shown. Nothing happens when userInfo is null.
                val user = UserController.userInfo
                if (user != null) {
                    if (!user.wechatUnionIdExist) {
                        PaxApplication.getInstance().bindWechat()
                    } else {
                        val user = UserController.userInfo
                        // checkIsTheOnlyLogin stops the user from removing their last way to sign
                        // in. The confirm dialog's positive button runs UnbindWechatAction.
                        if (user == null || !user.checkIsTheOnlyLogin("wechat")) {
                            DialogUtil.showConfirmDialogDefaults(
                                activity,
                                title = activity.getString(R.string.unbind),
                                content = activity.getString(R.string.unbind_wechat_hint),
                                activity.getString(R.string.unbind),
                                positiveListener = AccountSettingActivity.UnbindWechatAction(activity)
                            )
                        } else {
                            ToastUtil.showToast(activity.getString(R.string.can_not_unbind_wechat), false)
                        }
                    }
                }
            }

            ACTION_UNBIND_QQ -> {
                val user = UserController.userInfo
                if (user != null) {
                    // Follows the same bind-or-unbind pattern as WeChat, but bindQq needs the
                    // activity passed in.
                    if (!user.qqUnionIdExist) {
                        PaxApplication.getInstance().bindQq(activity)
                    } else {
                        val user = UserController.userInfo
                        // If QQ is not the only login, the confirm dialog runs UnbindQqAction on
                        // the positive button; otherwise the can-not-unbind toast is shown.
                        if (user == null || !user.checkIsTheOnlyLogin("qq")) {
                            DialogUtil.showConfirmDialogDefaults(
                                activity,
                                title = activity.getString(R.string.unbind),
                                content = activity.getString(R.string.unbind_qq_hint),
                                activity.getString(R.string.unbind),
                                positiveListener = AccountSettingActivity.UnbindQqAction(activity)
                            )
                        } else {
                            ToastUtil.showToast(activity.getString(R.string.can_not_unbind_qq), false)
                        }
                    }
                }
            }

            ACTION_UNBIND_GOOGLE -> {
                val user = UserController.userInfo
                if (user != null) {
                    if (!user.googleSubjectExist) {
                        // This is the only bind path that shows a loading indicator before it
                        // starts. This branch itself never dismisses the indicator.
                        DialogUtil.showLoading(activity)
                        PaxApplication.getInstance().bindGoogle(activity)
                    } else {
                        val user = UserController.userInfo
                        // Same only-login check as the other providers, keyed by "google". Its
                        // positive button runs UnbindGoogleAction.
                        if (user == null || !user.checkIsTheOnlyLogin("google")) {
                            DialogUtil.showConfirmDialogDefaults(
                                activity,
                                title = activity.getString(R.string.unbind),
                                content = activity.getString(R.string.unbind_google_hint),
                                activity.getString(R.string.unbind),
                                positiveListener = AccountSettingActivity.UnbindGoogleAction(activity)
                            )
                        } else {
                            ToastUtil.showToast(activity.getString(R.string.can_not_unbind_google), false)
                        }
                    }
                }
            }

            ACTION_UNBIND_HUAWEI -> {
                val user = UserController.userInfo
                // Unlike the other three providers, Huawei has no bind path and no separate
                // logged-in guard. A null userInfo goes straight to the confirm dialog; otherwise
                // the only-login check chooses between the dialog and the toast.
                if (user == null || !user.checkIsTheOnlyLogin("huawei")) {
                    DialogUtil.showConfirmDialogDefaults(
                        activity,
                        title = activity.getString(R.string.unbind),
                        content = activity.getString(R.string.unbind_huawei_hint),
                        activity.getString(R.string.unbind),
                        positiveListener = AccountSettingActivity.UnbindHuaweiAction(activity)
                    )
                } else {
                    ToastUtil.showToast(activity.getString(R.string.can_not_unbind_huawei), false)
                }
            }

            ACTION_AUTHENTICATE -> {
                // Opens the real-name registration dialog for the activity.
                LoginHelper.showRealNameRegisterDialog(activity)
            }

            else -> {
                // Any action value outside the defined codes ends up here and shows the same
                // real-name dialog as ACTION_AUTHENTICATE.
                LoginHelper.showRealNameRegisterDialog(activity)
            }
        }
    }
}
