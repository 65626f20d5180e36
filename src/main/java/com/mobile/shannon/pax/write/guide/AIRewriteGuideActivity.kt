/*
 * Shows a half-translucent guide screen. Its close icon and OK button each get a
 * FinishActivityClickListener with this activity, passing 0 and 1 respectively; the theme follows
 * dark mode, and closing the screen fades it out.
 */
package com.mobile.shannon.pax.write.guide

import android.widget.Button
import android.widget.ImageView
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper

class AIRewriteGuideActivity : PaxBaseActivity() {

    private val pageTitle = "AI改写引导页"

    companion object {
        private const val NO_VALUE = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ai_rewrite_guide
    }

    override fun initData() {
    }

    override fun initViews() {
        findViewById<ImageView>(R.id.mCloseBtn).setOnClickListener(FinishActivityClickListener(this, NO_VALUE))
        findViewById<Button>(R.id.mOkBtn).setOnClickListener(FinishActivityClickListener(this, NO_VALUE + 1))
    }

    override fun getPageName(): String {
        return pageTitle
    }

    /**
     * Picks the dark or light half-translucent theme from the current dark-mode setting.
     */
    override fun getAppTheme(): Int {
        return if (DeviceHelper.isDarkMode()) R.style.HalfTranslucentActivityThemeDark else R.style.HalfTranslucentActivityThemeLight
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the fade replaces the default exit transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
