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

    var pagerAdapter: DiscoverMainFragmentPagerAdapter? = null

    val TAG = "DiscoverMainFragment"
    override var rootView: View? = null
    var headNotification: HeadNotificationResponse? = null

    val subFragments = mutableListOf<DiscoverSubFragment>()

    /**
     * Builds one page per tag, in tag-list order. Two tags get dedicated fragments and every other
     * tag gets a DiscoverMultiTypeFragment. pageIndex records the tag's position at construction.
     */
    init {
        DiscoverHelper.getTagList().forEachIndexed { index, tag ->
            when (tag) {
                "问答社区" -> subFragments.add(DiscoverQAFragment().apply {
                    this.pageIndex = index
                    this.tabTitle = tag
                })

                "想法精选" -> subFragments.add(DiscoverThoughtFragment().apply {
                    this.pageIndex = index
                    this.tabTitle = tag
                })

                else -> subFragments.add(DiscoverMultiTypeFragment().apply {
                    this.pageIndex = index
                    this.tabTitle = tag
                })
            }
        }
    }

    /**
     * This is lazy because getString needs the fragment attached to a context. It starts with one
     * default hint, which a successful fetch in initData replaces.
     */
    val searchTints by lazy {
        mutableListOf<String>().apply {
            add(getString(R.string.big_search_tint))
        }
    }

    /**
     * A single shared instance lets setupMyRecentItem remove it before adding it again.
     */
    val recentItemDecoration = DiscoverLeftRightSpaceItemDecoration(SizeUtils.dp2px(6.0f), SizeUtils.dp2px(20.0f), SizeUtils.dp2px(0.0f))

    override fun getHeadNotification() = headNotification

    override fun getLayoutId() = R.layout.fragment_discover_main

    override fun initData() {
        launch {
            setupBannerItem()
        }
        setupMyRecentItem()
        launch {
            // If the fetch succeeds, the hint list is replaced with DiscoverHelper's list instead
            // of being appended to.
            fetchRecommendSearch(searchTints) {
                searchTints.clear()
                searchTints.addAll(DiscoverHelper.getSearchTintList())
            }
        }
    }

    override fun initViews() {
        // This exits before any view lookup if the fragment has no activity.
        if (activity == null) return
        PaddingUtils.applyPadding(view)
        // The environment button appears only in debuggable builds and shows which environment is
        // active.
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
        if (UserPreferences.isShowChatAi()) {
            requireView().findViewById<CardView>(R.id.mChatAiLayout).setVisible(true)
        } else {
            requireView().findViewById<CardView>(R.id.mChatAiLayout).setVisible(false)
        }
        requireView().findViewById<CardView>(R.id.mChatAiLayout).setOnClickListener {
            // Track event begin
            track(TrackEvents.CHAT_AI_SHOW) {}

            gotoLogin {
                activity?.apply {
                    ChatAIActivity.start(this)
                }
            }
        }
        // This opens the same screen as tapping the card, but it tracks has_query as false.
        requireView().findViewById<ImageView>(R.id.mChatAISendBtn).setOnClickListener {
            // Track event begin
            track(TrackEvents.CHAT_AI_SHOW) {
                put("has_query", false)
            }
            gotoLogin {
                activity?.apply {
                    ChatAIActivity.start(this)
                }
            }
        }
        requireView().findViewById<ImageView>(R.id.mMenuIv)?.setOnClickListener(SlideMenuClickListener(3))
        requireView().findViewById<ImageView>(R.id.mMoreBtn)?.setOnClickListener {
            // Track event begin
            track(TrackEvents.MORE_DISCOVER_LEFT) {}

            gotoLogin {
                context?.apply {
                    OthersActivity.start(this)
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.mFastEntryRv).also {
            it.layoutManager = GridLayoutManager(requireContext(), 4)
            // The list order is the grid order: 8 entries in 4 columns make two rows. The first
            // value of each Triple is the key for both tracking and navigation.
            val data = arrayListOf(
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
                setOnItemClickListener { _, _, position ->
                    val type = data[position].first
                    // "membership" has no tracking branch, so a tap on it is only routed.
                    when (type) {
                        // Track event begin
                        "translate_exam" -> track(TrackEvents.TOOLBOX_TRANSLATION) {
                            put("source", "discover_center")
                        }

                        "book" -> track(TrackEvents.APPS_MORE_INNER) {
                            put("apps_more_inner_type", "Book episodic")
                        }

                        "word" -> track(TrackEvents.APPS_MORE_INNER) {
                            put("apps_more_inner_type", "Vocabulary to memorize")
                        }

                        "exam" -> track(TrackEvents.APPS_MORE_INNER) {
                            put("apps_more_inner_type", "Rehearsal room")
                        }

                        "writing_polish" -> track(TrackEvents.APPS_MORE_INNER) {
                            put("apps_more_inner_type", "Writing polish")
                        }

                        "book_listening" -> track(TrackEvents.APPS_MORE_INNER) {
                            put("apps_more_inner_type", "Book tour")
                        }

                        "transcript" -> track(TrackEvents.APPS_MORE_INNER) {
                            put("apps_more_inner_type", "American programs")
                        }
                        // Track event end
                    }
                    gotoLogin {
                        when (type) {
                            "exam" -> {
                                activity?.let {
                                    ExamCenterActivity.start(it)
                                }
                            }

                            "book" -> {
                                activity?.let {
                                    BookCenterActivity.start(it)
                                }
                            }

                            "word" -> {
                                activity?.let {
                                    WordBookActivity.start(it)
                                }
                            }

                            "translate_exam" -> {
                                // This entry uses requireActivity, which throws if the fragment is
                                // detached, unlike the null-checked branches.
                                ToolBoxProjectListActivity.start(requireActivity())
                            }

                            "book_listening" -> {
                                activity?.let {
                                    AudiobooksMainActivity.start(it)
                                }
                            }

                            "transcript" -> {
                                activity?.let {
                                    AmericanEpisodeListActivity.start(it, category = "", tag = "其它")
                                }
                            }

                            "writing_polish" -> {
                                activity?.let {
                                    PaperListActivity.start(it)
                                }
                            }

                            "membership" -> {
                                PayVipActivity.start(activity, sourceTag = getPageName())
                            }
                        }
                    }
                }
            }
            it.adapter = functionEntryAdapter
        }

        launch {
            UserController.checkNewNotification(null)
        }

        // Tapping the title reloads the banner and resets it to its first page once loading ends.
        // It also refreshes the recent list.
        requireView().findViewById<ConstraintLayout>(R.id.mDiscoverTitleContainer)?.setOnClickListener {
            launch {
                setupBannerItem {
                    requireView().findViewById<ConvenientBanner<*>>(R.id.mDiscoverBanner).setCurrentItem(0)
                }
            }
            setupMyRecentItem()
        }

        requireView().findViewById<LinearLayout>(R.id.mSearchLayout).setOnClickListener {
            gotoLogin {
                // Track event begin
                track(TrackEvents.CLICK_DISCOVER_SEARCH_BOX) {
                    put("source", "DiscoverTab")
                    put("word_type", "big_search_tint")
                }

                // A copy is passed, so later clearing or refilling searchTints does not change
                // what the search screen received.
                LargeSearchActivity.start(context, ArrayList(searchTints))
            }
        }

        requireView().findViewById<ImageView>(R.id.mSortBtn).setOnClickListener {
            SortDiscoverBottomSheetDialog().apply {
                // After the sheet is dismissed with a new order, the fragments are swapped in
                // place so that position i holds the fragment whose tabTitle is the i-th tag.
                // Example: old [A,B,C], new [C,A,B]; index 0 swaps 0 and 2 giving [C,B,A], index 1
                // swaps 1 and 2 giving [C,A,B], and index 2 already matches. The new tag list must
                // hold the same titles as subFragments.
                onDismiss = { needReorder ->
                    if (needReorder) {
                        val fragmentView = this@DiscoverMainFragment.requireView()
                        fragmentView.findViewById<ViewPager2>(R.id.mViewPager).setCurrentItem(-1, false)
                        // Move each sub fragment to the position of its tab in the new tab order
                        fragmentView.findViewById<MagicIndicator>(R.id.mMagicIndicator).navigator?.a()
                        DiscoverHelper.getTagList().forEachIndexed { index, tag ->
                            if (subFragments[index].tabTitle != tag) {
                                val i = subFragments.indexOfFirst {
                                    it.tabTitle == tag
                                }
                                val temp = subFragments[index]
                                subFragments[index] = subFragments[i]
                                subFragments[i] = temp
                                // Only the two swapped positions are refreshed in the adapter, not
                                // the whole list.
                                pagerAdapter?.apply {
                                    notifyItemChanged(index)
                                    notifyItemChanged(i)
                                }
                            }
                        }
                        // After a reorder the pager always returns to the first tab.
                        fragmentView.findViewById<ViewPager2>(R.id.mViewPager).setCurrentItem(0)
                    }
                }
            }.show(requireFragmentManager(), "Sort")
        }

        // The tab icon shows the "up" drawable only while the app bar is fully collapsed. Every
        // other state shows the home drawable.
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

        pagerAdapter = DiscoverMainFragmentPagerAdapter(subFragments, childFragmentManager, lifecycle)
        requireView().findViewById<ViewPager2>(R.id.mViewPager).apply {
            // A limit of 100 keeps every page alive once created, so fragments marked isDataLoaded
            // keep their loaded content.
            offscreenPageLimit = 100
            adapter = pagerAdapter
            // The pager's scroll and selection events are forwarded to the MagicIndicator so the
            // tab strip follows swipes.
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
                    subFragments.forEach {
                        // Each page within 4 of the selected position loads once, and isDataLoaded
                        // stops any repeat. Example: selecting 0 loads pageIndex 0 to 4. The
                        // distance uses the pageIndex set in init, not the page's current position
                        // in subFragments.
                        if (abs(it.pageIndex - position) < 5) {
                            if (!it.isDataLoaded) {
                                it.loadData()
                                it.isDataLoaded = true
                            }
                        }
                    }
                }
            })
        }

        // A pivot of 0.15 keeps the selected tab near the left edge. With adjust mode off, tabs
        // keep their own width and the strip scrolls instead of stretching.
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

    override fun setHeadNotification(headNotification: HeadNotificationResponse?) {
        this.headNotification = headNotification
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onReceiveCloseHeadNotificationEvent(event: CloseHeadNotificationEvent?) {
        super.onReceiveCloseHeadNotificationEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMyRecentUpdateEvent(event: MyRecentUpdateEvent) {
        setupMyRecentItem()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveNeedUpdateUserInfo(event: UserInfoUpdateEvent?) {
        if (event?.isAccountChanged == true) {
            setupMyRecentItem()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveNewNotification(event: CheckNewNotificationResponse) {
        // The red dot shows if either flag is set.
        view?.findViewById<ImageView>(R.id.mNotificationRedDot)?.visibility = if (event.exist || event.support) View.VISIBLE else View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivePitayaFileChangedEvent(event: PaxFileChangedEvent) {
        // Recent items refresh for any work-file change and for any file recovery, whatever its
        // type.
        if (event.bizType == "BIZ_TYPE_WORK" || event.action == "ACTION_FILE_RECOVER") {
            setupMyRecentItem()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveScrollToTopEvent(event: ScrollToTopEvent) {
        val tag = event.tag
        if (!tag.isNullOrBlank()) {
            // Only the "discover" tag scrolls this page. Blank or null tags are ignored.
            if (event.tag == "discover") {
                scrollToTop()
            }
        }
    }

    /**
     * Setting the offset to 0 fully expands the app bar. The icon is reset directly to match the
     * expanded state.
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
     * The activity and stub are captured before launching on the activity's scope, so the
     * coroutine does not call requireView or requireActivity later.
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
     * An empty recommendation list hides the recent section. Otherwise the first item uses view
     * type 1 and every later item uses type 2.
     */
    fun setupMyRecentItem() {
        launch {
            DiscoverController.fetchDailyRecommend(null) {
                if (it.isNotEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.mRecentContainer).setVisible(true)
                    val data = mutableListOf<DiscoverRecentItem>()
                    it.forEachIndexed { index, item ->
                        if (index == 0) {
                            data.add(DiscoverRecentItem(1, item))
                        } else {
                            data.add(DiscoverRecentItem(2, item))
                        }
                    }
                    requireView().findViewById<RecyclerView>(R.id.mRecentList).apply {
                        layoutManager = LinearLayoutManager(requireActivity()).apply {
                            orientation = LinearLayoutManager.HORIZONTAL
                        }
                        // setupMyRecentItem runs again on several events. Removing the decoration
                        // first keeps the spacing from stacking on each call.
                        removeItemDecoration(recentItemDecoration)
                        addItemDecoration(recentItemDecoration)

                        // The adapter is created only once. Later refreshes only swap its data, so
                        // the click listener is set a single time.
                        if (adapter == null) {
                            adapter = DiscoverRecentAdapter(data).apply {
                                setOnItemClickListener { _, _, position ->
                                    RecentRecordUtils.openRecentRecord(
                                        requireActivity(), (getItem(position) as DiscoverRecentItem).recentRecord
                                    )
                                }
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

    /** The view of this page with the given id, for the listeners split out of it. */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)
}
