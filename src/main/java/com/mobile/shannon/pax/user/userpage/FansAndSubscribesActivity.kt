/*
 * Shows two swipeable tabs, subscriptions and fans, for the user whose uid is passed in the
 * intent. Each tab title can include a count taken from the intent. `Starter` fills the extras,
 * and `initViews` reads them to build the title, the tab labels, the pager and the starting tab.
 * Later, `SubscribeChangeEvent`s raised from the list rows move a count up or down by one, and
 * each change redraws the indicator.
 */
package com.mobile.shannon.pax.user.userpage

import android.content.Intent
import androidx.fragment.app.Fragment
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.event.SubscribeChangeEvent
import com.mobile.shannon.pax.login.PaxFragmentAdapter
import com.mobile.shannon.pax.util.isChinese
import indicator.ViewPagerIndicatorBinder
import kotlinx.android.synthetic.main.activity_fans_and_subscribes.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable

@Suppress("unused", "UNUSED_PARAMETER")
class FansAndSubscribesActivity : PaxBaseActivity() {

    private val pageName = "关注列表/粉丝列表页"

    override fun getPageName() = pageName

    override fun getLayoutId(): Int {
        return R.layout.activity_fans_and_subscribes
    }

    private val uid: Long by lazy {
        // -1 when no uid was passed, since `Starter` leaves out null values.
        intent.getLongExtra(UID, -1)
    }

    private val initType: String by lazy {
        intent.getStringExtra(INIT_TYPE) ?: SUBSCRIBES_TAB_TYPE
    }

    /**
     * Index 0 is subscriptions and index 1 is fans, the same order as `fragments` and the pager
     * positions. The count methods write the new labels into these slots.
     */
    val titles by lazy { arrayListOf(getString(R.string.subscribes), getString(R.string.fans)) }
    /**
     * -1 means the count was not supplied. Its title then has no number, and
     * `addSubscribesCount`/`addFansCount` return early so the count is never changed.
     */
    private var subscribesCount = -1
    private var fansCount = -1

    private val fragments by lazy {
        arrayListOf<Fragment>().apply {
            add(FansOrSubscribesFragment(SUBSCRIBES_TAB_TYPE, uid))
            add(FansOrSubscribesFragment(FANS_TAB_TYPE, uid))
        }
    }

    private var magicIndicatorNavigator: CommonNavigator? = null

    override fun initViews() {
        mBackBtn.setOnClickListener { finish() }
        // On the signed-in user's own page the title gets a "my" prefix. For another user it gets
        // "TA的" in Chinese or no prefix in English.
        mTitleTv.text =
            if (UserController.userInfo?.id == uid) {
                if (isChinese()) "${"我的"}${getString(R.string.subscribes_and_fans)}" else "${"My"} ${getString(R.string.subscribes_and_fans)}"
            } else {
                if (isChinese()) "${"TA的"}${getString(R.string.subscribes_and_fans)}" else getString(R.string.subscribes_and_fans)
            }

        subscribesCount = intent.getIntExtra(SUBSCRIBES_COUNT, -1)
        fansCount = intent.getIntExtra(FANS_COUNT, -1)
        if (subscribesCount >= 0) {
            titles[0] = "${getString(R.string.subscribes)} $subscribesCount"
        }
        if (fansCount >= 0) {
            titles[1] = "${getString(R.string.fans)} $fansCount"
        }

        // With only two pages, a limit of 3 keeps both fragments alive, so switching tabs does not
        // rebuild them.
        mViewPager.offscreenPageLimit = 3

        PaxFragmentAdapter(supportFragmentManager, fragments).let { pagerAdapter ->
            mViewPager.adapter = pagerAdapter
        }

        magicIndicatorNavigator = CommonNavigator(this).apply {
            scrollPivotX = 0.15f
            isAdjustMode = true
            adapter = FansAndSubscribesNavAdapter(this@FansAndSubscribesActivity)
        }
        mMagicIndicator.navigator = magicIndicatorNavigator

        // binds magic_indicator and view_pager
        ViewPagerIndicatorBinder.bind(mMagicIndicator, mViewPager)

        // Set Default Tab
        when (initType) {
            // `INITIAL_TAB` is 0, the subscriptions page, and one more is the fans page. An
            // `initType` matching neither leaves the pager on its default page.
            SUBSCRIBES_TAB_TYPE -> mViewPager.currentItem = INITIAL_TAB
            FANS_TAB_TYPE -> mViewPager.currentItem = INITIAL_TAB + 1
        }
    }

    override fun initData() {}

    @Suppress("MemberVisibilityCanBePrivate")
    fun addFansCount(addNumber: Int) {
        if (fansCount < 0) return
        fansCount += addNumber
        titles[1] = "${getString(R.string.fans)} $fansCount"
        magicIndicatorNavigator?.adapter?.notifyDataSetChanged()
    }

    @Suppress("unused", "MemberVisibilityCanBePrivate")
    fun addSubscribesCount(addNumber: Int) {
        if (subscribesCount < 0) return
        subscribesCount += addNumber
        titles[0] = "${getString(R.string.subscribes)} $subscribesCount"
        magicIndicatorNavigator?.adapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveSubscribeChangeEvent(event: SubscribeChangeEvent) {
        // On the user's own page, every follow or unfollow they make changes their subscriptions
        // count by one, whoever the target is. On another user's page, only events aimed at that
        // user change the fans count. Any type other than "add" or "cancel" is ignored.
        if (uid == UserController.getUserId()) {
            if (event.type == "add") {
                addSubscribesCount(1)
            } else if (event.type == "cancel") {
                addSubscribesCount(-1)
            }
        } else if (event.uid == uid) {
            if (event.type == "add") {
                addFansCount(1)
            } else if (event.type == "cancel") {
                addFansCount(-1)
            }
        }
    }

    object Starter {
        /**
         * Each non-null argument is stored under its key. A null value is skipped, so the
         * receiving side falls back to -1 or the subscriptions tab.
         */
        fun start(context: UserActivity, uid: Long?, subscribesCount: Int?, fansCount: Int?, initType: String?) {
            val params = arrayOf<Pair<String, Any?>>(UID to uid, SUBSCRIBES_COUNT to subscribesCount, FANS_COUNT to fansCount, INIT_TYPE to initType)
            val intent = Intent(context, FansAndSubscribesActivity::class.java)
            // null values are left out of the extras
            for (param in params) {
                // Order matters here: `String`, `Int` and `Long` are also `Serializable`, so they
                // must be matched first to get the typed `putExtra` overloads. That way
                // `getLongExtra`/`getIntExtra` can read them back.
                val value = param.second ?: continue
                when (value) {
                    is String -> intent.putExtra(param.first, value)
                    is Int -> intent.putExtra(param.first, value)
                    is Long -> intent.putExtra(param.first, value)
                    is Float -> intent.putExtra(param.first, value)
                    is Double -> intent.putExtra(param.first, value)
                    is Serializable -> intent.putExtra(param.first, value)
                    is IntArray -> intent.putExtra(param.first, value)
                    is LongArray -> intent.putExtra(param.first, value)
                    else -> throw IllegalArgumentException("startActivity<reified T : Activity> error: params contains non-defined type, please use context.startActivity.")
                }
            }
            // Launched from the `UserActivity` passed in, without any intent flags.
            context.startActivity(intent)
        }
    }

    companion object {
        private const val INITIAL_TAB = 0

        /**
         * These keys are shared by `Starter`, which writes them, and `initViews` and the lazy
         * fields, which read them. Changing one changes both sides.
         */
        const val UID = "uid"
        const val SUBSCRIBES_COUNT = "subscribes_count"
        const val FANS_COUNT = "fans_count"
        const val INIT_TYPE = "init_type"

        /**
         * Accepted values for `INIT_TYPE`. Each fragment is also built with one of them to select
         * which list it shows.
         */
        const val SUBSCRIBES_TAB_TYPE = "subscribes"
        const val FANS_TAB_TYPE = "fans"
    }
}
