/*
 * Hosts either a phone-binding or a phone-unbinding screen, picked by the "BIND_TYPE" intent
 * extra, and sets the title, back and skip controls from the other extras. Extras are read lazily
 * on first use in initViews. For binding, the created fragment is kept so that a back press can
 * first close that fragment's hint container before the page itself closes.
 */
package com.mobile.shannon.pax.user.bind

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.ui.view.setGone
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.login.LoginHelper
import kotlinx.android.synthetic.main.activity_bind_phone.*
import kotlinx.android.synthetic.main.fragment_bind_phone.mHintContainer

class BindPhoneActivity : PaxBaseActivity() {

    companion object {
        const val NONE = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_phone
    }

    override fun initData() {

    }

    override fun initViews() {
        LoginHelper.readCountryCodeList()

        // Exactly one of the back button and the skip text stays visible, never both.
        if (showSkip) {
            mBackBtn.setGone(true)
        } else {
            mSkipTv.setGone(true)
        }

        mBackBtn.setOnClickListener {
            finish()
        }

        mSkipTv.apply {
            // With a non-blank third bind key, the skip text turns red and reads as exiting
            // registration, though it still just finishes the page.
            setTextColor(ContextCompat.getColor(this@BindPhoneActivity, if (thirdBindKey.isNotBlank()) R.color.red else R.color.common_blue_btn_text))
            text = if (thirdBindKey.isNotBlank()) getString(R.string.exit_registration) else getString(R.string.skip)
            setOnClickListener {
                finish()
            }
        }

        // Any other value, including the empty default, adds no fragment and leaves the title
        // unchanged.
        when (bindType) {
            "BIND" -> {
                mTitleTv.text = PaxApplication.getAppContext().getString(if (!UserController.userInfo?.phone.isNullOrBlank()) R.string.change_phone_num else R.string.bind_phone_num)
                supportFragmentManager.beginTransaction().replace(R.id.mFragmentContainer, BindPhoneFragment().apply {
                    // Kept so onBackPressed can reach this fragment's hint; the unbind branch
                    // leaves it null.
                    this@BindPhoneActivity.fragment = this
                    arguments = Bundle().apply {
                        putString("THIRD_BIND_KEY", thirdBindKey)
                        putString("THIRD_LOGIN_TAG", thirdLoginTag)
                    }
                }).commit()
            }
            "UNBIND" -> {
                mTitleTv.text = PaxApplication.getAppContext().getString(R.string.unbind_phone_num)
                supportFragmentManager.beginTransaction().replace(R.id.mFragmentContainer, UnbindPhoneFragment()).commit()
            }
        }
    }

    override fun getPageName(): String {
        return "绑手机页"
    }

    private var fragment: BindPhoneFragment? = null

    /**
     * A missing extra becomes an empty string, so later blank checks and the type switch need no
     * null handling.
     */
    private val bindType: String by lazy { intent.getStringExtra("BIND_TYPE") ?: "" }
    private val showSkip: Boolean by lazy { intent.getBooleanExtra("SHOW_SKIP", false) }
    val thirdBindKey: String by lazy { intent.getStringExtra("THIRD_BIND_KEY") ?: "" }
    private val thirdLoginTag: String by lazy { intent.getStringExtra("THIRD_LOGIN_TAG") ?: "" }

    override fun onBackPressed() {
        // Set when the press was used to close the hint, which then stops the normal back
        // handling.
        var flag = false
        if (fragment != null) {
            // A visible hint is closed first instead of leaving the page
            if (fragment!!.mHintContainer.isVisible) {
                fragment!!.mHintContainer.setGone(true)
                flag = true
            }
        }
        if (!flag) {
            super.onBackPressed()
        }
    }
}
