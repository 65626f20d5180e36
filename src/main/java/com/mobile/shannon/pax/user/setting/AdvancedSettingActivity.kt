package com.mobile.shannon.pax.user.setting

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bitvale.switcher.SwitcherX
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.discover.book.BookCacheListActivity
import com.mobile.shannon.pax.discover.book.BookListenCacheActivity
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.read.newsread.ReadCacheActivity
import com.mobile.shannon.pax.study.examination.ExamCacheListActivity
import com.mobile.shannon.pax.study.word.wordrecite.WordBookSelectActivity
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import app.ui.view.setVisible
import java.io.Serializable
import app.util.CommonUtils

class AdvancedSettingActivity : PaxBaseActivity() {

    /**
     * Memoizes findViewById results by view id, so each view is looked up in the hierarchy once
     * and later calls read from the map.
     */
    private val viewCache = LinkedHashMap<Int, View>()

    override fun getPageName() = "高级设置页"

    override fun getLayoutId(): Int {
        return R.layout.activity_advanced_setting
    }

    override fun initData() {
    }

    override fun initViews() {
        // 常用控件点击
        (findCachedView(R.id.mBackBtn) as ImageView).setOnClickListener(AdvancedSettingClickListener(this, DEFAULT_FLAG))

        // 工具开关状态刷新
        (findCachedView(R.id.mUseOnlineWritingSwitch) as SwitcherX).apply {
            // The stored setting is read before the change listener is attached, so setting the
            // initial state below does not write the value back.
            val isChecked = PaxDocController.isUseOnlineWriting
            setChecked(isChecked, true)
            (findCachedView(R.id.mUseOnlineWritingTv) as QuickSandFontTextView).setTextColor(CommonUtils.getColorFromAttr(this@AdvancedSettingActivity, if (isChecked) R.attr.mainTextColor else R.attr.mainTextColorLight))
            // Each toggle saves the new value first and then recolors the label by the same on/off
            // rule as the initial state.
            setOnCheckedChangeListener { isPaperCheckerEnabled ->
                PaxDocController.isUseOnlineWriting = isPaperCheckerEnabled
                (findCachedView(R.id.mUseOnlineWritingTv) as QuickSandFontTextView).setTextColor(CommonUtils.getColorFromAttr(this@AdvancedSettingActivity, if (isPaperCheckerEnabled) R.attr.mainTextColor else R.attr.mainTextColorLight))
            }
        }

        // The cache-management row is hidden here, while its listener gets flag 1 instead of
        // DEFAULT_FLAG.
        with(findCachedView(R.id.mCacheManageLayout) as LinearLayout) {
            PaxApplication.getInstance().checkState()
            setVisible(false)
            setOnClickListener(AdvancedSettingClickListener(this@AdvancedSettingActivity, 1))
        }
    }

    /**
     * Returns the cached view if present, otherwise looks it up and caches it. A null lookup is
     * not stored, so a missing id is searched again on every call, and the casts in initViews
     * would then throw.
     */
    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.apply { viewCache[id] = this }
    }

    /**
     * Maps a cache type to the screen it opens: 0 books, 1 exams, 2 book listening, 3 word books,
     * 4 reading. Any other value starts nothing.
     */
    class CacheNavigationHandler(private val activity: AdvancedSettingActivity) : (Int, String) -> Unit {
        override fun invoke(cacheType: Int, itemId: String) {
            when (cacheType) {
                0 -> {
                    activity.startActivity(Intent(activity, BookCacheListActivity::class.java))
                }

                1 -> {
                    activity.startActivity(Intent(activity, ExamCacheListActivity::class.java))
                }

                2 -> {
                    activity.startActivity(Intent(activity, BookListenCacheActivity::class.java))
                }

                3 -> {
                    Intent(activity, WordBookSelectActivity::class.java).apply {
                        // Casting to Serializable makes Kotlin pick the putExtra overload that
                        // takes a Serializable.
                        putExtra("custom_wordbook_cache", true as Serializable)
                        activity.startActivity(this)
                    }
                }

                4 -> {
                    activity.startActivity(Intent(activity, ReadCacheActivity::class.java))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to this page logs another exposure event.
        AnalysisTracker.checkSourceAndEvent(AnalysisCategory.USER_SETTING, AnalysisEvent.PREFERENCE_SETTING_ACTIVITY_EXPOSE)
    }

    companion object {
        /**
         * Flag given to the back button's listener. The cache row passes 1 instead.
         */
        const val DEFAULT_FLAG = 0
    }
}
