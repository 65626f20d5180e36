/*
 * Builds the discover home screen: a banner, a fixed grid of function entries, a horizontal list
 * of recommended records and a tabbed ViewPager2 of sub pages ordered by
 * DiscoverHelper.getTagList(). The sub fragments are created in the init block, so the list exists
 * before initViews hands it to DiscoverMainFragmentPagerAdapter, and page selections then preload
 * nearby pages. EventBus handlers on the main thread refresh the recent list, the notification red
 * dot and the app bar position, while onResume checks for a head notification in the activity's
 * lifecycle scope. ReorderSubFragmentsTask swaps entries inside the same subFragments list the
 * pager adapter holds, so the adapter sees the new order without being rebuilt.
 */
package com.mobile.shannon.pax.discover

import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.appbar.AppBarLayout
import com.mobile.shannon.pax.common.ClickHandler
import cn.bingoogolapple.bgabanner.BGABanner
import com.mobile.pitaya.appwriter.EnvironmentLongClickListener
import com.mobile.pitaya.appwriter.SlideMenuClickListener
import com.mobile.shannon.pax.PaxBaseFragment
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.EnvConfig
import com.mobile.shannon.pax.common.PaddingUtils
import com.mobile.shannon.pax.controllers.DiscoverController
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.controllers.UserPreferences
import com.mobile.shannon.pax.discover.qa.DiscoverQAFragment
import com.mobile.shannon.pax.discover.thought.DiscoverThoughtFragment
import com.mobile.shannon.pax.entity.discover.DiscoverRecentItem
import com.mobile.shannon.pax.entity.discover.RecentRecord
import com.mobile.shannon.pax.entity.event.CloseHeadNotificationEvent
import com.mobile.shannon.pax.entity.event.MyRecentUpdateEvent
import com.mobile.shannon.pax.entity.event.PaxFileChangedEvent
import com.mobile.shannon.pax.entity.event.ScrollToTopEvent
import com.mobile.shannon.pax.entity.event.UserInfoUpdateEvent
import com.mobile.shannon.pax.entity.sys.CheckNewNotificationResponse
import com.mobile.shannon.pax.entity.sys.HeadNotificationResponse
import com.mobile.shannon.pax.home.HomeCallback
import com.mobile.shannon.pax.widget.DiscoverLeftRightSpaceItemDecoration
import com.mobile.shannon.pax.widget.OffsetChangedListener
import app.ui.view.setGone
import app.ui.view.setVisible
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

class DiscoverMainFragment : PaxBaseFragment(), HeadNotificationHost {

    /**
     * Stays null until initViews runs, and ReorderSubFragmentsTask reaches it through a safe call,
     * so a reorder before that point skips the adapter notifications.
     */
    var pagerAdapter: DiscoverMainFragmentPagerAdapter? = null

    val TAG = "DiscoverMainFragment"
    /**
     * Holds whatever view setHeadNotificationView last stored, and getHeadNotificationView hands
     * it back to the HeadNotificationHost code.
     */
    var rootView: View? = null
    /**
     * Set through setHeadNotification and read back through getHeadNotification, and stays null
     * until the first set.
     */
    private var headNotification: HeadNotificationResponse? = null

    /**
     * Its order is the tab order: position i holds the page for the i-th tag, and the pager
     * adapter gets this same list instance.
     */
    val subFragments = mutableListOf<DiscoverSubFragment>()

    /**
     * Runs at construction, before the fragment is attached, so the tag order read here fixes the
     * starting pages. Two tags get their own fragment classes and every other tag gets
     * DiscoverMultiTypeFragment; pageIndex records the creation position and is not changed by a
     * later reorder.
     */
    init {
        DiscoverHelper.getTagList().forEachIndexed { index, tag ->
            when (tag) {
                "问答社区" -> subFragments.add(DiscoverQAFragment().apply {
                    this.pageIndex = index
                    this.mTag = tag
                })

                "想法精选" -> subFragments.add(DiscoverThoughtFragment().apply {
                    this.pageIndex = index
                    this.mTag = tag
                })

                else -> subFragments.add(DiscoverMultiTypeFragment().apply {
                    this.pageIndex = index
                    this.mTag = tag
                })
            }
        }
    }

    /**
     * This is lazy because getString needs the fragment attached to a context. It starts with one
     * default hint, and a successful fetch in initData adds the recommended ones after it.
     */
    val searchTints = lazy {
        arrayListOf<String>().apply {
            add(getString(R.string.big_search_tint))
        }
    }

    /**
     * One shared instance, so setupMyRecentItem can remove it before adding it again and the list
     * never ends up with stacked copies.
     */
    val recentItemDecoration = DiscoverLeftRightSpaceItemDecoration(SizeUtils.dp2px(6.0f), SizeUtils.dp2px(20.0f), SizeUtils.dp2px(0.0f))

    override fun getHeadNotification() = headNotification

    override fun getLayoutId() = R.layout.fragment_discover_main

    /**
     * The banner and the recommended searches load in separate coroutines, and setupMyRecentItem
     * launches its own, so the three can finish in any order.
     */
    override fun initData() {
        launch {
            setupBannerItem()
        }
        setupMyRecentItem()
        launch {
            loadRecommendSearch()
        }
    }

    override fun initViews() {
        // Returns early when detached, because every later step uses requireView or
        // requireContext.
        if (activity == null) return
        PaddingUtils.applyPadding(view)
        // The environment button appears only in debuggable builds and its label names the current
        // environment; in other builds it is hidden.
        if (EnvConfig.isDebuggable()) {
            requireView().findViewById<TextView>(R.id.mTestBtn)?.apply {
                setVisible(true)
                text = if (EnvConfig.isTestEnv()) {
                    "测试环境"
                } else {
                    "正式环境"
                }
                setOnClickListener(SlideMenuClickListener(2))
                setOnLongClickListener(EnvironmentLongClickListener(3, this@DiscoverMainFragment))
            }
        } else {
            requireView().findViewById<TextView>(R.id.mTestBtn).setGone(true)
        }
        // The chat card's visibility follows the stored preference, while both listeners are
        // attached either way. The integer passed to each DiscoverMainClickListener tells it which
        // action the click means.
        if (UserPreferences.isShowChatAi()) {
            requireView().findViewById<CardView>(R.id.mChatAiLayout).setVisible(true)
        } else {
            requireView().findViewById<CardView>(R.id.mChatAiLayout).setVisible(false)
        }
        requireView().findViewById<CardView>(R.id.mChatAiLayout).setOnClickListener(DiscoverMainClickListener(this, 0))
        requireView().findViewById<ImageView>(R.id.mChatAISendBtn).setOnClickListener(DiscoverMainClickListener(this, 1))
        requireView().findViewById<ImageView>(R.id.mMenuIv)?.setOnClickListener(SlideMenuClickListener(3))
        requireView().findViewById<ImageView>(R.id.mMoreBtn)?.setOnClickListener(DiscoverMainClickListener(this, 2))

        // Four columns and eight entries give two rows. Each Triple is key, label and icon, and
        // ClickHandler with code 8 handles taps on the adapter items.
        requireView().findViewById<RecyclerView>(R.id.mFastEntryRv).also {
            it.layoutManager = GridLayoutManager(requireContext(), 4)
            val data = arrayListOf<Any>(
                Triple("translate_exam", getString(R.string.translation_exercise), R.mipmap.ic_translate_exam_3d),
                Triple("book", getString(R.string.read_book), R.mipmap.ic_book_3d),
                Triple("word", getString(R.string.word_reciting), R.mipmap.ic_tip_3d),
                Triple("exam", getString(R.string.examination1), R.mipmap.ic_exam_3d),
                Triple("writing_polish", getString(R.string.writing_polish), R.mipmap.ic_writing_polish_3d),
                Triple("book_listening", getString(R.string.book_listening), R.mipmap.ic_listen_3d),
                Triple("transcript", getString(R.string.us_tv_transcripts), R.mipmap.ic_transcript_3d),
                Triple("membership", getString(R.string.membership), R.mipmap.ic_vip_3d),
            )

            val functionEntryAdapter = DiscoverFunctionEntryAdapter(data).apply {
                setOnItemClickListener(ClickHandler(8, this, this@DiscoverMainFragment))
            }
            it.adapter = functionEntryAdapter
        }

        launch {
            UserController.checkNewNotification(null)
        }

        // Tapping the title reloads the banner and resets it to the first item only after
        // setupBannerItem returns, and refreshes the recent list at the same time.
        requireView().findViewById<ConstraintLayout>(R.id.mDiscoverTitleContainer)?.setOnClickListener {
            launch {
                setupBannerItem()
                requireView().findViewById<BGABanner>(R.id.mContentBanner).currentItem = 0
            }
            setupMyRecentItem()
        }

        requireView().findViewById<LinearLayout>(R.id.mSearchLayout).setOnClickListener(DiscoverMainClickListener(this, 4))

        requireView().findViewById<ImageView>(R.id.mSortBtn).setOnClickListener(DiscoverMainClickListener(this, 5))

        // A collapsed app bar makes the host activity show the discover-up icon and any other
        // state shows the home icon; an activity that is not a HomeCallback gets nothing.
        requireView().findViewById<AppBarLayout>(R.id.mAppBarLayout).addOnOffsetChangedListener(object : OffsetChangedListener() {
            override fun onStateChanged(state: OffsetChangedListener.OffsetState) {
                when (state) {
                    OffsetChangedListener.OffsetState.COLLAPSED -> {
                        (activity as? HomeCallback)?.onSelect(R.drawable.ic_discover_up_pink)
                    }
                    else -> {
                        (activity as? HomeCallback)?.onSelect(R.drawable.ic_home_pink)
                    }
                }
            }
        })

        // Built on childFragmentManager and this fragment's lifecycle, so the page fragments are
        // children of this one.
        pagerAdapter = DiscoverMainFragmentPagerAdapter(subFragments, childFragmentManager, lifecycle)
        requireView().findViewById<ViewPager2>(R.id.mViewPager).apply {
            // A limit of 100 is above the page count, so once pages are created they stay alive
            // beside the current one.
            offscreenPageLimit = 100
            adapter = pagerAdapter
            // Every pager callback is forwarded to the MagicIndicator so the tab strip follows
            // swipes and selections.
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    requireView().findViewById<MagicIndicator>(R.id.mMagicIndicator).onPageScrollStateChanged(state)
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    requireView().findViewById<MagicIndicator>(R.id.mMagicIndicator).onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    requireView().findViewById<MagicIndicator>(R.id.mMagicIndicator).onPageSelected(position)

                    // 预加载数据
                    subFragments.forEachIndexed { index, it ->
                        // Each page within 4 of the selected position loads once, and isDataLoaded
                        // stops any repeat. Example: selecting 0 loads positions 0 to 4. The
                        // distance uses the page's current position in subFragments, not the
                        // pageIndex set in init.
                        if (abs(index - position) < 5) {
                            if (!it.isDataLoaded) {
                                it.loadData()
                                it.isDataLoaded = true
                            }
                        }
                    }
                }
            })
        }

        // A scroll pivot of 0.15 keeps the selected tab near the left edge, and with adjust mode
        // off the tabs keep their own widths and scroll rather than sharing the screen width.
        requireView().findViewById<MagicIndicator>(R.id.mMagicIndicator).navigator = CommonNavigator(activity).apply {
            scrollPivotX = 0.15f
            isAdjustMode = false
            adapter = DiscoverTabAdapter(this@DiscoverMainFragment)
        }
    }

    override fun getPageName(): String {
        return TAG
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getHeadNotificationView() = rootView

    override fun setHeadNotificationView(view: View) {
        rootView = view
    }

    override fun setHeadNotification(headNotification: HeadNotificationResponse) {
        this.headNotification = headNotification
    }

    /**
     * The handling is left entirely to the base class; this override only keeps the subscription
     * on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onReceiveCloseHeadNotificationEvent(event: CloseHeadNotificationEvent) {
        super.onReceiveCloseHeadNotificationEvent(event)
    }

    /**
     * Any recent-items update triggers a full reload of the recommended list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMyRecentUpdateEvent(event: MyRecentUpdateEvent) {
        setupMyRecentItem()
    }

    /**
     * Only an account change reloads the list; a null event or any other user info update is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveNeedUpdateUserInfo(event: UserInfoUpdateEvent?) {
        if (event?.isAccountChanged == true) {
            setupMyRecentItem()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveNewNotification(event: CheckNewNotificationResponse) {
        // The red dot shows when either flag is true. The safe call on view means an event that
        // arrives without a view does nothing.
        view?.findViewById<ImageView>(R.id.mNotificationRedDot)?.visibility = if (event.exist || event.support) View.VISIBLE else View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivePitayaFileChangedEvent(event: PaxFileChangedEvent) {
        // Reloads for any change to a work file and for any recover action, whatever its business
        // type.
        if (event.bizType == "BIZ_TYPE_WORK" || event.action == "ACTION_FILE_RECOVER") {
            setupMyRecentItem()
        }
    }

    /**
     * Only a non-blank tag equal to "discover" scrolls this screen, so events meant for other tabs
     * pass by.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveScrollToTopEvent(event: ScrollToTopEvent) {
        val tag = event.tag
        if (!tag.isNullOrBlank()) {
            if (event.tag == "discover") {
                scrollToTop()
            }
        }
    }

    /**
     * Expands the app bar by setting the behavior offset back to 0, which works only when its
     * layout params carry an AppBarLayout.Behavior; the pages inside the pager keep their own
     * scroll.
     */
    fun scrollToTop() {
        val appBarLayout = requireView().findViewById<AppBarLayout>(R.id.mAppBarLayout)
        val behavior = (appBarLayout.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior
        if (behavior is AppBarLayout.Behavior) {
            if (behavior.topAndBottomOffset != 0) {
                behavior.topAndBottomOffset = 0
            }
        }
        (activity as? HomeCallback)?.onSelect(R.drawable.ic_home_pink)
    }

    /**
     * Checks for a head notification on every resume. The activity and the stub are captured
     * first, and the coroutine runs in the activity's lifecycleScope, not the fragment's.
     */
    override fun onResume() {
        super.onResume()
        val activity = requireActivity()
        val stub = requireView().findViewById<ViewStub>(R.id.mHeadNotificationViewStub)
        activity.lifecycleScope.launch {
            checkHeadNotification(activity, stub)
        }
    }

    /**
     * Asks DiscoverController for the daily recommendations and rebuilds the list in the callback.
     * The first record becomes the big card and the rest are common cards, so three records give
     * BIG, COMMON, COMMON, and an empty result hides the whole container.
     */
    fun setupMyRecentItem() {
        launch {
            DiscoverController.fetchDailyRecommend(null) { result ->
                val records = result as List<RecentRecord>
                if (records.isNotEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.mRecentContainer).setVisible(true)
                    val data = arrayListOf<DiscoverRecentItem>()
                    records.forEachIndexed { index, item ->
                        if (index == 0) {
                            data.add(DiscoverRecentItem(DiscoverRecentItem.RECENT_BIG, item))
                        } else {
                            data.add(DiscoverRecentItem(DiscoverRecentItem.RECENT_COMMON, item))
                        }
                    }
                    // A new horizontal layout manager is set on every call, and the decoration is
                    // removed before being added so one copy remains.
                    requireView().findViewById<RecyclerView>(R.id.mRecentList).apply {
                        layoutManager = LinearLayoutManager(requireActivity()).apply {
                            orientation = LinearLayoutManager.HORIZONTAL
                        }
                        removeItemDecoration(recentItemDecoration)
                        addItemDecoration(recentItemDecoration)

                        // The adapter is created once with the click handler, and later calls only
                        // replace its data so that listener stays in place.
                        if (adapter == null) {
                            adapter = DiscoverRecentAdapter(data).apply {
                                setOnItemClickListener(ClickHandler(10, this, this@DiscoverMainFragment))
                            }
                        } else {
                            (adapter as? DiscoverRecentAdapter)?.setNewData(data)
                        }
                    }
                } else {
                    requireView().findViewById<LinearLayoutCompat>(R.id.mRecentContainer).setGone(true)
                }
            }
        }
    }

    /**
     * Runs after the sort sheet saves a new order: the fragments are swapped in place so that
     * position i holds the fragment whose tag is the i-th tag.
     * Example: old [A,B,C], new [C,A,B]; index 0 swaps 0 and 2 giving [C,B,A], index 1
     * swaps 1 and 2 giving [C,A,B], and index 2 already matches. The new tag list must
     * hold the same titles as subFragments.
     */
    class ReorderSubFragmentsTask(private val fragment: DiscoverMainFragment) : () -> Unit {
        override fun invoke() {
            fragment.run {
                val fragmentView = requireView()
                fragmentView.findViewById<ViewPager2>(R.id.mViewPager).setCurrentItem(-1, false)
                // Move each sub fragment to the position of its tab in the new tab order
                fragmentView.findViewById<MagicIndicator>(R.id.mMagicIndicator).navigator?.notifyDataSetChanged()
                // For each position the fragment with the matching tag is found and swapped in, so
                // fragments already placed earlier are not moved again.
                DiscoverHelper.getTagList().forEachIndexed { index, tag ->
                    if (subFragments[index].mTag != tag) {
                        val i = subFragments.indexOfFirst {
                            it.mTag == tag
                        }
                        val temp = subFragments[index]
                        subFragments[index] = subFragments[i]
                        subFragments[i] = temp
                        // Both swapped positions are notified so the pager rebinds the two pages
                        // that moved.
                        pagerAdapter?.apply {
                            notifyItemChanged(index)
                            notifyItemChanged(i)
                        }
                    }
                }
                // After the swaps the pager selects the first page, matching the first tag of the
                // new order.
                fragmentView.findViewById<ViewPager2>(R.id.mViewPager).setCurrentItem(0)
            }
        }
    }
}
