/*
 * Email unbinding screen that shows the user's bound email and gives the back and unbind buttons
 * one listener class with flags 0 and 1. Three nested classes implement () -> Unit, so each can be
 * passed as a plain callback. They show the verification-code limit toast, the security
 * verification dialog with EmailUnbindLoginCallback, or the slider verification dialog with
 * UnbindEmailAction.
 */
package com.mobile.shannon.pax.login

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.android.synthetic.main.activity_unbind_email.*

/**
 * 邮箱账号解绑页
 */
@Suppress("SameParameterValue")
class EmailUnbindActivity : PaxBaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_unbind_email

    override fun getPageName(): String = "邮箱解绑页"

    override fun initData() {
    }

    override fun initViews() {
        mBackBtn.setOnClickListener(EmailUnbindClickListener(this, DEFAULT_FLAG))

        // 展示当前绑定的邮箱
        mCurrentEmailTv.text = getCurrentEmail()
        mUnbindBtn.setOnClickListener(EmailUnbindClickListener(this, 1))
    }


    private fun getCurrentEmail(): String {
        // Missing user info or a null email shows as empty text.
        return UserController.getUserInfo()?.email ?: ""
    }

    class ShowVerifyLimitToast(private val activity: EmailUnbindActivity) : () -> Unit {
        override fun invoke() {
            ToastUtil.instance.showToast(activity.getString(R.string.req_verify_code_exceed_limit), false)
        }
    }

    class ShowUnbindDialog(private val activity: EmailUnbindActivity) : () -> Unit {
        override fun invoke() {
            // The activity is passed both as the dialog host and to the callback.
            LoginHelper.showSecurityVerifyDialog(activity, EmailUnbindLoginCallback(activity))
        }
    }

    class ShowUnbindConfirm(private val activity: EmailUnbindActivity) : () -> Unit {
        override fun invoke() {
            DialogUtil.showSliderVerifyDialog(activity, UnbindEmailAction(activity))
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

}
