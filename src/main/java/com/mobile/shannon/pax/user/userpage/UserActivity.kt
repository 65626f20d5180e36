/*
 * Shows one user's profile page: a header, follow and fan counts, a subscribe button, and three
 * tabbed fragments. start() puts the uid in the intent. initViews checks it and wires click
 * listeners, and initData fetches the user's info in a coroutine, binds the header, and only then
 * builds the tabs. Two EventBus handlers run on the main thread; they change the fetched mUserInfo
 * and redraw the counts and the button through updateUserInfoViews. The suspend helpers send
 * follow-state changes for the page's uid through UserController.
 */
package com.mobile.shannon.pax.user.userpage

import android.content.Context
import android.content.Intent
import android.graphics.Color

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.event.SubscribeChangeEvent
import com.mobile.shannon.pax.entity.event.UserInfoUpdateEvent
import com.mobile.shannon.pax.entity.user.UserInfo
import com.mobile.shannon.pax.home.UserHeaderController.UserInfoBinder
import com.mobile.shannon.pax.login.PaxFragmentAdapter
import com.mobile.shannon.pax.user.setting.AccountSettingActivity

import net.lucode.hackware.magicindicator.ViewPagerHelper.bind

import kotlinx.android.synthetic.main.activity_user.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import app.ui.view.setGone
import app.ui.view.setVisible

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserActivity : PaxBaseActivity() {

    override fun getPageName(): String {
        return "用户主页"
    }

    companion object Starter {
        /**
         * Does nothing when context is null. When uid is null the intent carries no "uid" extra,
         * so mUid reads -1 and initViews closes the page.
         */
        fun start(
            context: Context?,
            uid: Long?
        ) {
            if (context == null && uid == null) {
                return
            }

            if (context != null) {
                val intent = Intent(context, UserActivity::class.java)

                // The extra is stored as a Long, which matches getLongExtra in mUid.
                if (uid != null) {
                    intent.putExtra("uid", uid)
                }

                context.startActivity(intent)
            }
        }
    }

    /**
     * Read once from the intent. A missing extra gives -1, which initViews treats as invalid.
     */
    val mUid by lazy { intent.getLongExtra("uid", -1) }
    /**
     * Being lazy, the list is built on first access. Here that is the adapter setup inside the
     * initData callback, after mUserInfo is set, so each privacy flag comes from fetched data. If
     * it were read before the fetch, every flag would fall back to false.
     */
    private val tabFragments by lazy {
        ArrayList<Fragment>().also {
            it.add(
                UserStudyDataFragment(
                    mUid,
                    mUserInfo?.isStudyDataPrivateToMe() ?: false
                )
            )
            it.add(
                UserReadHistoryFragment(
                    mUid,
                    mUserInfo?.isReadDataPrivateToMe() ?: false
                )
            )
            it.add(
                UserThoughtsFragment(
                    mUid,
                    mUserInfo?.isThoughtsPrivateToMe() ?: false
                )
            )
        }
    }
    /**
     * The first and third titles depend on whether mUid is the signed-in user's id, so a user's
     * own page gets the "my" wording.
     */
    val tabTitles by lazy {
        listOf(
            if (mUid == UserController.getUserId()) getString(R.string.my_data) else getString(R.string.ta_de_data),
            getString(R.string.recent_read),
            if (mUid == UserController.getUserId()) getString(R.string.my_thoughts) else getString(R.string.ta_de_thoughts)
        )
    }

    /**
     * Null until the fetch in initData delivers it. The event handlers change its counts and
     * follow status in place.
     */
    var mUserInfo: UserInfo? = null
    val userInfo: UserInfo? get() = mUserInfo

    override fun getLayoutId(): Int {
        return R.layout.activity_user
    }

    override fun initData() {
        // Runs in the activity's coroutine scope. Everything below happens inside the fetch
        // callback, so the pager and its indicator stay empty until the user info arrives.
        launch {
            UserController.fetchLongValue(mUid) {
                mUserInfo = it
                UserInfoBinder.bindUserInfo(
                    userInfo = it,
                    headIcon = mUserIconIv,
                    headIconContainer = mUserIconLayout,
                    userNameTv = mUserNameTv,
                    vipIcon = mVipIv,
                )
                updateUserInfoViews()

                val fragmentAdapter =
                    PaxFragmentAdapter(
                        supportFragmentManager,
                        tabFragments
                    )
                // With three pages, a limit of 3 keeps all three fragments alive while the user
                // swipes between tabs.
                mViewPager.offscreenPageLimit = 3
                mViewPager.adapter = fragmentAdapter
                val commonNavigator = CommonNavigator(this@UserActivity)
                commonNavigator.scrollPivotX = 0.15F
                commonNavigator.isAdjustMode = true
                // UserTabsAdapter receives the activity itself, which holds the tab titles it may
                // read.
                commonNavigator.adapter = UserTabsAdapter(
                    this@UserActivity
                )
                mMagicIndicator.navigator = commonNavigator
                bind(mMagicIndicator, mViewPager)
                // Opens on index 2, the thoughts tab, rather than the first tab.
                mViewPager.currentItem = 2
            }
        }
    }

    override fun initViews() {
        // A negative uid (the -1 default) shows an error toast and calls finish.
        if (mUid < 0) {
            ToastUtil.showToast(getString(R.string.data_error), false)
            finish()
        }

        // The integer passed with each listener tells UserActivityClickListener which view was
        // tapped: 0 back, 1 avatar, 2 more, 3 subscriptions, 4 fans, 5 subscribe.
        mBackBtn.setOnClickListener(UserActivityClickListener(this, 0))
        mUserIconLayout.setOnClickListener(UserActivityClickListener(this, 1))
        // The more button is shown only when the page belongs to the signed-in user.
        mMoreBtn.run {
            val userInfo = UserController.getUserInfo()
            if (userInfo != null && mUid == userInfo.id) {
                setVisible(true)
                setOnClickListener(UserActivityClickListener(this@UserActivity, 2))
            } else {
                setGone(true)
            }
        }

        mSubscribesLayout.setOnClickListener(UserActivityClickListener(this, 3))
        mFansLayout.setOnClickListener(UserActivityClickListener(this, 4))

        // The subscribe button uses the opposite rule to the more button: it is hidden on the
        // user's own page and shown on anyone else's.
        mSubscribeBtn.run {
            val userInfo = UserController.getUserInfo()
            if (userInfo != null && mUid == userInfo.id) {
                setGone(true)
            } else {
                setVisible(true)
                setOnClickListener(UserActivityClickListener(this@UserActivity, 5))
            }
        }
    }

    /**
     * Redraws the counts and the subscribe button from mUserInfo. The callers change the data
     * first and then call this.
     */
    private fun updateUserInfoViews() {
        mSubscribeCountTv.text = mUserInfo?.followCount.toString()
        mFanCountTv.text = mUserInfo?.fansCount.toString()

        // Status 0 or 3 shows the white "subscribe" style, 1 shows "subscribed", and 2 shows
        // "mutual". A null or other value leaves the button as it was.
        when (mUserInfo?.followStatus) {
            0, 3 -> {
                mSubscribeBtn.background =
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.selector_login_btn
                    )
                mSubscribeIv.setImageResource(R.drawable.ic_plus_white)
                mSubscribeTv.text = getString(R.string.subscribe)
                mSubscribeTv.setTextColor(Color.WHITE)
            }
            1 -> {
                mSubscribeBtn.background =
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.selector_gray_btn
                    )
                mSubscribeIv.setImageResource(R.drawable.ic_yes_gray)
                mSubscribeTv.text = getString(R.string.subscribed)
                mSubscribeTv.setTextColor(ContextCompat.getColor(this, R.color.gray_97))
            }
            2 -> {
                mSubscribeBtn.background =
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.selector_gray_btn
                    )
                mSubscribeIv.setImageResource(R.drawable.ic_arrow_left_right_gray)
                mSubscribeTv.text = getString(R.string.mutual_subscribed)
                mSubscribeTv.setTextColor(ContextCompat.getColor(this, R.color.gray_97))
            }
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    fun onReceiveNeedUpdateUserInfo(event: UserInfoUpdateEvent) {
        // Rebinds the header only on the user's own page, because the event concerns the signed-in
        // user's profile.
        if (mUid == UserController.getUserId()) {
            UserInfoBinder.bindUserInfo(
                headIcon = mUserIconIv,
                headIconContainer = mUserIconLayout,
                userNameTv = mUserNameTv,
                vipIcon = mVipIv
            )
        }
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    fun onReceiveSubscribeChangeEvent(event: SubscribeChangeEvent) {
        // Events whose uid is the signed-in user are ignored. The two checks below are
        // independent, so a single event can update both the follow count and the fan count.
        if (event.uid != UserController.getUserId()) {
            // 当前是自己的主页时更新关注数
            if (mUid == UserController.getUserId()) {
                when (event.type) {
                    "add" -> {
                        mUserInfo?.run {
                            followCount += 1
                        }
                        updateUserInfoViews()
                    }
                    "cancel" -> {
                        mUserInfo?.run {
                            followCount -= 1
                            // The count is clamped at zero. For example, a followCount of 0 with a
                            // "cancel" becomes -1 and is then reset to 0.
                            if (followCount < 0) {
                                followCount = 0
                            }
                        }
                        updateUserInfoViews()
                    }
                }
            }

            // 被关注者是当前主页用户时更新关注状态和粉丝数
            if (event.uid == mUid) {
                // This branch applies when the event's target is the user this page shows. Their
                // fan count and the button state change here.
                when (event.type) {
                    "add" -> {
                        mUserInfo?.run {
                            // "add" always sets status 1 ("subscribed"), even where the server
                            // might report 2.
                            followStatus = 1
                            fansCount += 1
                        }
                        updateUserInfoViews()
                    }
                    "cancel" -> {
                        mUserInfo?.run {
                            followStatus = 0
                            fansCount -= 1
                            // The same zero floor as for followCount keeps a stray "cancel" from
                            // showing a negative fan count.
                            if (fansCount < 0) {
                                fansCount = 0
                            }
                        }
                        updateUserInfoViews()
                    }
                }
            }
        }
    }

    /**
     * Sends state 1 for this page's uid. The result handling is left to UserController.
     */
    suspend fun followUser() {
        UserController.updateFollowState(
            mUid,
            1
        )
    }

    /**
     * Sends state 0 for this page's uid, the same request that cancelFollowUser sends.
     */
    suspend fun unfollowUser() {
        UserController.updateFollowState(
            mUid,
            0
        )
    }

    suspend fun cancelFollowUser() {
        UserController.updateFollowState(
            mUid,
            0
        )
    }

    /**
     * Acts as an (Int, String) -> Unit callback. It opens AccountSettingActivity with a "type"
     * extra chosen by the position of the tapped item.
     */
    class SettingsItemClickListener(
        private val activity: UserActivity
    ) : (Int, String) -> Unit {
        /**
         * Position 0 opens "personal_info" and 1 opens "privacy". Any other position does nothing,
         * and title is not read.
         */
        override fun invoke(position: Int, title: String) {
            when (position) {
                0 -> activity.startActivity(
                    Intent(
                        activity,
                        AccountSettingActivity::class.java
                    )
                        .putExtra("type", "personal_info")
                )
                1 -> activity.startActivity(
                    Intent(
                        activity,
                        AccountSettingActivity::class.java
                    )
                        .putExtra("type", "privacy")
                )
            }
        }
    }
}
