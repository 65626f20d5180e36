/*
 * Screen that hosts a single FansOrSubscribesFragment listing the signed-in user's new fans, under
 * a back button and a title in Chinese or English.
 */
package com.mobile.shannon.pax.user.userpage

import android.view.View
import android.widget.ImageView
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.user.membership.FinishActivityClickListener
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.widget.QuickSandFontTextView

class NewFansActivity : PaxBaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_new_fans

    override fun initData() {
        // do nothing
    }

    override fun initViews() {
        val backBtn = findCachedView(R.id.mFinishBtn) as ImageView
        FinishActivityClickListener(this, 6).apply {
            backBtn.setOnClickListener(this)
        }
        val title = if (isChinese()) "新增关注" else "New fans"
        (findCachedView(R.id.mTitleTv) as QuickSandFontTextView).run {
            text = title
        }
        val userId = UserController.getUserId()
        // The fragment gets type "new_fans" and the id from UserController.
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved.
        supportFragmentManager.beginTransaction().add(R.id.mRootView, FansOrSubscribesFragment("new_fans", userId)).commitAllowingStateLoss()
    }

    /**
     * title here is the private field below, not Activity.getTitle, so the page name stays fixed
     * whatever language the screen shows.
     */
    override fun getPageName(): String {
        return title
    }

    private val viewCache = HashMap<Int, View?>()
    private val title = "新增粉丝页"

    private fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            findViewById(id)
        }
    }

    companion object {
        const val INITIAL_PAGE = 0
    }
}
