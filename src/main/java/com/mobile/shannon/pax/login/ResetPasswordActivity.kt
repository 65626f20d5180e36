/*
 * Sets an account password or a document password, depending on the FROM_WHERE extra, which
 * defaults to LOGIN. initViews changes the labels for each mode and attaches the click listeners
 * and a watcher for each password field. Two observable flags turn the reset button on only when
 * both fields are non-empty. submitReset sends the new password to PaxDocController in WRITING
 * mode or to UserController otherwise, and then finishes, navigates to login or starts
 * resetPassword, depending on the mode and paxId.
 */
package com.mobile.shannon.pax.login

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.read.guide.PcAppAboutActivity
import com.mobile.shannon.pax.util.TextHighlighter
import com.mobile.shannon.pax.widget.PowerfulEditText
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import app.ui.view.addTextChangedListener
import app.ui.view.setGone
import app.ui.view.setVisible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.properties.Delegates

class ResetPasswordActivity : PaxBaseActivity() {

    override fun getPageName() = pageTitle

    override fun getLayoutId(): Int = R.layout.activity_reset_password

    override fun initViews() {
        findViewById<ImageView>(R.id.mBackBtn).setOnClickListener(ResetPasswordClickListener(this, 0))
        // SETTING and WRITING keep the title bar and relabel the button; any other value, the
        // LOGIN default included, hides the title bar.
        when (fromWhere) {
            "SETTING" -> {
                findViewById<QuickSandFontTextView>(R.id.mResetPasswordTV).setGone(true)
                findViewById<Button>(R.id.mResetBtn).text = getString(R.string.confirm)
                findViewById<QuickSandFontTextView>(R.id.mDescTv).setGone(true)
            }
            "WRITING" -> {
                findViewById<QuickSandFontTextView>(R.id.mTitleTv).text = getString(R.string.set_doc_password)
                findViewById<QuickSandFontTextView>(R.id.mResetPasswordTV).text = getString(R.string.doc_password)
                findViewById<Button>(R.id.mResetBtn).text = getString(R.string.confirm)
                findViewById<TextView>(R.id.mDescTv).run {
                    text = getString(R.string.set_doc_password_hint)
                    setVisible(true)
                }
                // Turns the listed keywords in the description into links that open
                // PcAppAboutActivity.
                TextHighlighter.highlightKeywords(
                    view = findViewById(R.id.mDescTv),
                    keywords = arrayOf("火龙果桌面端", "Pitaya desktop terminal"),
                    linkResolverAction = { PcAppAboutActivity.start(this) }
                )
            }
            else -> {
                findViewById<LinearLayout>(R.id.mTitleBar).setGone(true)
            }
        }
        findViewById<Button>(R.id.mResetBtn).setOnClickListener(ResetPasswordClickListener(this, 1))
        findViewById<PowerfulEditText>(R.id.mNewPasswordEt).addTextChangedListener {
            afterTextChangedListener = ResetPasswordFirstFieldWatcher(this@ResetPasswordActivity)
        }
        findViewById<PowerfulEditText>(R.id.mNewPasswordConfirmEt).addTextChangedListener {
            afterTextChangedListener = ResetPasswordSecondFieldWatcher(this@ResetPasswordActivity)
        }
    }

    private val pageTitle = "设置/重置密码页"
    /**
     * An intent without FROM_WHERE is treated as LOGIN, so it takes the account-password path and
     * hides the title bar.
     */
    private val fromWhere: String by lazy { intent.getStringExtra("FROM_WHERE") ?: "LOGIN" }
    /**
     * Set to -99 when the extra is missing; submitReset treats any negative value as having no
     * follow-up after the document password is set.
     */
    val paxId: Long by lazy { intent.getLongExtra("SHOULD_ENCRYPT_PAX_ID", -99) }

    override fun initData() {
    }

    /**
     * Each observer combines its own new value with the other flag's current value, so the button
     * is on only while both flags are false. Observers run only on assignment, so the layout
     * decides the button's first state.
     */
    var mPasswordIsEmpty: Boolean by Delegates.observable(true) { _, _, newValue ->
        findViewById<Button>(R.id.mResetBtn).isEnabled = !newValue && !mConfirmPasswordIsEmpty
    }
    var mConfirmPasswordIsEmpty: Boolean by Delegates.observable(true) { _, _, newValue ->
        findViewById<Button>(R.id.mResetBtn).isEnabled = !newValue && !mPasswordIsEmpty
    }

    /**
     * The suspend work runs in the caller's coroutine; scope is used only to launch resetPassword
     * when paxId is non-negative.
     */
    internal suspend fun submitReset(scope: CoroutineScope) {
        if (fromWhere == "WRITING") {
            val newPwd = findViewById<PowerfulEditText>(R.id.mNewPasswordEt).text.toString()
            PaxDocController.resetDocPassword(
                password = newPwd,
                onSuccess = {
                    if (paxId < 0L) {
                        ToastUtil.showToast(getString(R.string.set_success), false)
                        finish()
                    } else {
                        scope.launch { resetPassword(this@ResetPasswordActivity) }
                    }
                },
                onFailed = {
                    ToastUtil.showToast(getString(R.string.set_failed_retry), false)
                }
            )
            // Without this return, WRITING mode would also reset the account password below.
            return
        }
        val newPwd = findViewById<PowerfulEditText>(R.id.mNewPasswordEt).text.toString()
        UserController.resetPassword(
            newPassword = newPwd
        ) {
            // Only LOGIN and SETTING act after success; any other FROM_WHERE value leaves the page
            // open.
            when (fromWhere) {
                "LOGIN" -> {
                    // The whole activity stack is cleared before the login screen opens, so Back
                    // cannot return to earlier screens.
                    ActivityUtils.finishAllActivities()
                    PaxApplication.getInstance().navigateToLogin(this)
                }
                "SETTING" -> {
                    finish()
                }
            }
        }

    }
}
