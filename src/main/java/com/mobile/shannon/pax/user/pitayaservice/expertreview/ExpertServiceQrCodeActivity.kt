/*
 * A half-translucent screen that tells the user how to reach human experts for a service type.
 * Launcher.start passes the type in the "init_service_type" extra and opens the screen with a
 * fade. The activity reads that extra lazily to build the title and description. Its close and
 * save buttons both use ActionClickListener with different action codes, and finish reverses the
 * fade.
 */
package com.mobile.shannon.pax.user.pitayaservice.expertreview

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.mobile.pitaya.appwriter.SlideMenuClickListener
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.chat.ChatRobotTouchListener
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.util.isChinese
import kotlinx.android.synthetic.main.activity_expert_review_task_release.*

class ExpertServiceQrCodeActivity : PaxBaseActivity() {

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * This is a shortcut that forwards to Launcher.start, so callers need not go through the
         * nested class.
         */
        fun start(context: Context?, initServiceType: String?) = Launcher.start(context, initServiceType)
    }

    override fun getPageName(): String = "人工服务二维码页"

    private val mInitServiceType by lazy {
        // The value is null when the launcher was given a null type, because no extra is put in
        // that case.
        intent.getStringExtra("init_service_type")
    }

    override fun getLayoutId() = R.layout.activity_expert_review_task_release

    override fun initData() {}

    private val englishDesc = "The services are provided by human experts. Please add  ExampleHelper (WeChat ID)  to discuss your specific needs."
    private val chineseDesc = "为人工服务，请添加示例助手(微信号:examplehelper)，沟通您的具体需求。 "

    private val title by lazy {
        // Both null and unrecognised types produce an empty title. For example, "translate"
        // resolves to R.string.translate, while "essay" gives "".
        when (mInitServiceType) {
            "rewrite" -> {
                if (isChinese()) "文书服务" else "Rewrite Service"
            }
            "translate" -> getString(R.string.translate)
            "essay rewrite" -> getString(R.string.yingwenlunwenrunse)
            "ps rewrite" -> getString(R.string.liuxuewenshurunse)
            else -> ""
        }
    }

    override fun initViews() {
        mRootView.setOnTouchListener(ChatRobotTouchListener(6, this))
        mCloseBtn.setOnClickListener(ActionClickListener(this, DEFAULT_INDEX))
        mContentContainer.setOnClickListener(SlideMenuClickListener(23))

        mTitleTv.text = title
        // Only the Chinese text puts the title in front of the description. The English text is
        // shown alone.
        mDescTv.text = if (isChinese()) title + chineseDesc else englishDesc

        // Action 1 is not DEFAULT_INDEX, so this tap saves the QR-code layout as an image rather
        // than closing the screen.
        mSaveBtn.setOnClickListener(ActionClickListener(this, 1))
    }

    override fun finish() {
        super.finish()
        // Calling this after super.finish makes the exit use the fade that matches the fade-in at
        // launch.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun getAppTheme() = if (DeviceHelper.isDarkMode()) {
        R.style.HalfTranslucentActivityThemeDark
    } else {
        R.style.HalfTranslucentActivityThemeLight
    }

    class Launcher {
        companion object {

            fun start(context: Context?, initServiceType: String?) {
                // A null context makes the call a silent no-op.
                context ?: return
                val bundle = Intent(context, ExpertServiceQrCodeActivity::class.java).apply {
                    initServiceType?.let {
                        putExtra("init_service_type", it)
                    }
                }
                // The fade can only be overridden when the context is an Activity. Any other
                // context starts the screen with the default transition.
                context.startActivity(bundle)
                (context as? Activity)?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }

        }
    }
}
