/*
 * Runs the study home screen: a collapsing header that shows the user's learning-target progress
 * and sign-in day count, above a four-page ViewPager of word, exam, exercise and textbook pages
 * tied to a tab indicator. initViews wires the views, listeners and pager once the layout exists.
 * initData and onResume both go through refreshStudyData, which loads the study state and the
 * learning targets and passes them to updateLearningTargets. That method picks one of three header
 * layouts by how many targets are active. EventBus subscribers react to target changes, account
 * switches, notifications, scroll-to-top requests and tab-selection requests, all addressing the
 * pages by the fixed order of the fragments list.
 */
package com.mobile.shannon.pax.study

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.google.android.material.appbar.AppBarLayout
import com.mobile.pitaya.appwriter.SlideMenuClickListener
import com.mobile.shannon.pax.PaxBaseFragment
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.event.ExerciseListChangeEvent
import com.mobile.shannon.pax.entity.event.LearningTargetChangeEvent
import com.mobile.shannon.pax.entity.event.ScrollToTopEvent
import com.mobile.shannon.pax.entity.event.StudyTabSelectEvent
import com.mobile.shannon.pax.entity.event.UserInfoUpdateEvent
import com.mobile.shannon.pax.entity.study.LearningTarget
import com.mobile.shannon.pax.entity.sys.CheckNewNotificationResponse
import com.mobile.shannon.pax.entity.user.SignInResponse
import com.mobile.shannon.pax.login.PaxFragmentAdapter
import com.mobile.shannon.pax.study.home.ExamFragment
import com.mobile.shannon.pax.study.home.ExerciseFragment
import com.mobile.shannon.pax.study.home.StudyPageCallback
import com.mobile.shannon.pax.study.home.TextBookFragment
import com.mobile.shannon.pax.study.home.WordFragment
import com.mobile.shannon.pax.study.setting.LearningTargetListAdapter
import com.mobile.shannon.pax.util.isChinese
import app.ui.view.setGone
import app.ui.view.setHeight
import app.ui.view.setInvisible
import app.ui.view.setVisible
import com.mobile.shannon.base.imageload.ResourceTarget
import indicator.ViewPagerIndicatorBinder
import kotlinx.android.synthetic.main.fragment_study_main.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.launch

@SuppressLint("SetTextI18n")
class StudyMainFragment : PaxBaseFragment() {

    companion object {
        /**
         * Picks one of eight header drawables from three flags: goal presence, dark mode and pad
         * layout. For example, hasGoal true in dark mode on a phone layout gives
         * ic_study_header_has_goal_dark. The mode and layout checks run on every call, so the
         * result follows the current theme each time the header is refreshed.
         */
        private fun headerBackgroundRes(hasGoal: Boolean): Int {
            return if (hasGoal) {
                if (DeviceHelper.isDarkMode()) {
                    if (BottomSheetUtils.isPadLayout()) {
                        R.drawable.ic_study_header_has_goal_dark_pad
                    } else {
                        R.drawable.ic_study_header_has_goal_dark
                    }
                } else {
                    if (BottomSheetUtils.isPadLayout()) {
                        R.drawable.ic_study_header_has_goal_light_pad
                    } else {
                        R.drawable.ic_study_header_has_goal_light
                    }
                }
            } else {
                if (DeviceHelper.isDarkMode()) {
                    if (BottomSheetUtils.isPadLayout()) {
                        R.drawable.ic_study_header_no_goal_dark_pad
                    } else {
                        R.drawable.ic_study_header_no_goal_dark
                    }
                } else {
                    if (BottomSheetUtils.isPadLayout()) {
                        R.drawable.ic_study_header_no_goal_light_pad
                    } else {
                        R.drawable.ic_study_header_no_goal_light
                    }
                }
            }
        }

        /**
         * Serves two roles: the index of the single active target, and the app bar offset that
         * means fully expanded.
         */
        private const val DEFAULT_INDEX = 0
    }

    private val logTag = "StudyMainFragment"

    /**
     * The order must match the fragments list so each tab title labels the right page. It is lazy
     * because getString needs the fragment attached to a context.
     */
    val tabTitles by lazy {
        listOf(
            getString(R.string.word),
            getString(R.string.examination1),
            getString(R.string.exercise),
            getString(R.string.read_book)
        )
    }

    /**
     * Page instances are created once per StudyMainFragment. Positions 0 to 3 are hard-coded in
     * onReceiveStudyTabSelectEvent, so reordering this list means updating that method and
     * tabTitles.
     */
    private val fragments = arrayListOf<Fragment>(
        WordFragment(),
        ExamFragment(),
        ExerciseFragment(),
        TextBookFragment()
    )

    override fun getLayoutId(): Int {
        return R.layout.fragment_study_main
    }

    override fun initData() {
        launch {
            refreshStudyData()
            // The cast gives the null argument a function type, which selects the
            // fetchOpenWordBookIds overload that takes a (List<Int>) -> Unit callback.
            StudyController.fetchOpenWordBookIds(onSuccess = null as ((List<Int>) -> Unit)?)
        }
    }

    override fun initViews() {
        // Every step below touches synthetic view properties, which need the fragment's view to
        // exist.
        if (!isAdded || view == null) {
            return
        }

        BottomSheetUtils.applyPadding(mHeaderContentContainer)
        BottomSheetUtils.applyPadding(mMagicIndicator)
        if (BottomSheetUtils.isPhoneLayout()) {
            // post defers the resize until after layout, when width is measured. The phone height
            // is 18% of width, so a 1080 px wide header becomes 194 px tall. The pad case below
            // uses 33%, giving 356 px. In any other layout the header keeps its XML height.
            mStudyHeaderBg.let { it.post { it.setHeight((it.width * 0.18f).toInt()) } }
        } else if (BottomSheetUtils.isPadLayout()) {
            mStudyHeaderBg.let { it.post { it.setHeight((it.width * 0.33f).toInt()) } }
        }

        // Update views
        mStudyHeaderBg.setImageResource(headerBackgroundRes(false))
        if (DeviceHelper.isDarkMode()) {
            mSunIv.setImageResource(R.drawable.ic_sun_study_dark)
            mMagicIndicatorLayout.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.shape_gradient_study_indicator_night_bg)
        } else {
            mSunIv.setImageResource(R.drawable.ic_sun_study_light)
            mMagicIndicatorLayout.background =
                ContextCompat.getDrawable(requireContext(), R.drawable.shape_gradient_study_indicator_day_bg)
        }
        // Reserves 88dp on the right of the indicator only when isChinese() is true; otherwise
        // there is no right padding.
        mMagicIndicator.setPadding(0, 0, if (isChinese()) SizeUtils.dp2px(88f) else 0, 0)

        mAppBarLayout.addOnOffsetChangedListener(IndicatorBackgroundUpdater(this))

        /** Click Listener */
        mNoGoalLayout.setOnClickListener(StudyMainClickListener(this, 0))
        // Each StudyMainClickListener receives this fragment and an integer code telling it which
        // view fired. Codes 0 to 5 are each used once here.
        mMultiGoalLayout.setOnClickListener(StudyMainClickListener(this, 1))
        mOneGoalLayout.setOnClickListener(StudyMainClickListener(this, 2))
        mSignInBtn.setOnClickListener(StudyMainClickListener(this, 3))
        mMenuIv.setOnClickListener(SlideMenuClickListener(20))
        mAchievementTv.setOnClickListener(SlideMenuClickListener(21))
        mCheckDailyReportTv.setOnClickListener(StudyMainClickListener(this, 4))
        mStatisticLayout.setOnClickListener(StudyMainClickListener(this, 5))

        // A limit of 4 covers the three pages beside the current one, so all four page fragments
        // stay alive when switching tabs.
        mViewPager.offscreenPageLimit = 4
        // The pages are nested fragments, so they belong to childFragmentManager rather than the
        // activity's manager.
        mViewPager.adapter = PaxFragmentAdapter(childFragmentManager, fragments)
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                try {
                    // requireActivity throws when the page is not attached. That case, like any
                    // error from refreshItems, lands in the catch and is only logged.
                    if (fragments[position].requireActivity() == requireActivity()) {
                        (fragments[position] as? StudyPageCallback)?.refreshItems()
                    }
                } catch (e: Throwable) {
                    Log.e("pitaya", "StudyMainFragment onPageSelected $position error")
                }
            }
        })
        val commonNavigator = CommonNavigator(activity)
        // Pins the selected tab near the left 15% of the indicator when it scrolls. Adjust mode
        // instead spreads the tabs evenly across the available width.
        commonNavigator.scrollPivotX = 0.15f
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = StudyTabAdapter(this)
        mMagicIndicator.navigator = commonNavigator
        // Keeps the indicator and pager in sync both ways: swipes move the indicator and tab taps
        // move the pager.
        ViewPagerIndicatorBinder.bind(mMagicIndicator, mViewPager)
    }

    override fun getPageName(): String {
        return logTag
    }

    // region: Event Bus

    /** Update Study Goals */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLearningTargetChangeEvent(event: LearningTargetChangeEvent) {
        // Reads the controller's cached list instead of anything carried in the event, so the view
        // always reflects StudyController's current state.
        updateLearningTargets(StudyController.learningTargets)
    }

    /** Update User Info */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveNeedUpdateUserInfo(event: UserInfoUpdateEvent?) {
        // Only an account switch triggers a reload. It re-runs initData, then posts one
        // list-change event per page type so each page reloads its own data.
        if (event?.isAccountChanged == true) {
            initData()
            EventBus.getDefault().post(ExerciseListChangeEvent("word"))
            EventBus.getDefault().post(ExerciseListChangeEvent("exam"))
            EventBus.getDefault().post(ExerciseListChangeEvent("listen_exercise"))
            EventBus.getDefault().post(ExerciseListChangeEvent("textbook"))
        }
    }

    /** Check New Notifications Event */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveNewNotification(event: CheckNewNotificationResponse) {
        // The red dot shows if either flag is set. The safe call skips the update when the view is
        // gone.
        mNotificationRedDot?.visibility = if (event.exist || event.support) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /** Event Bus Scroll To Top Event */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveScrollToTopEvent(event: ScrollToTopEvent) {
        // Only the "study" tag applies to this screen; all other tags are ignored.
        if (!event.tag.isNullOrBlank() && event.tag == "study") {
            val layoutParams = (mAppBarLayout.layoutParams as? CoordinatorLayout.LayoutParams)
            val behavior = layoutParams?.behavior
            if (behavior is AppBarLayout.Behavior) {
                // Setting the behavior's offset back to 0 expands the app bar at once, with no
                // animation.
                if (behavior.topAndBottomOffset != DEFAULT_INDEX) {
                    behavior.topAndBottomOffset = DEFAULT_INDEX
                }
            }

            // After the header resets, every page implementing StudyPageCallback clears its items.
            fragments.forEach { (it as? StudyPageCallback)?.clearItems() }
        }
    }

    /** Study Tab Select Event */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveStudyTabSelectEvent(event: StudyTabSelectEvent) {
        // Unknown tags leave the current page unchanged. Indices 0 to 3 follow the fragments list
        // order.
        when (event.tag) {
            "word" -> mViewPager?.currentItem = 0
            "exam" -> mViewPager?.currentItem = 1
            "exercise" -> mViewPager?.currentItem = 2
            "textbook" -> mViewPager?.currentItem = 3
        }
    }
    // endregion

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so sign-in days and targets refresh whenever the user returns to
        // this screen.
        refreshStudyData()
    }

    fun updateLearningTargets(learningTargets: List<LearningTarget>?) {
        // A null list means the targets are not loaded yet, so the header keeps its current state.
        learningTargets ?: return
        val activeTargets = learningTargets.filter { it.is_active }
        // Only active targets count. Inactive ones never affect the chosen layout.
        when (activeTargets.size) {
            0 -> {
                mNoGoalLayout.setVisible(true)
                mMultiGoalLayout.setGone(true)
                mOneGoalLayout.setGone(true)
                mStudyHeaderBg.setImageResource(headerBackgroundRes(false))
            }

            1 -> {
                mNoGoalLayout.setGone(true)
                mMultiGoalLayout.setGone(true)
                mOneGoalLayout.setVisible(true)
                mStudyHeaderBg.setImageResource(headerBackgroundRes(true))

                val learningTarget = activeTargets[DEFAULT_INDEX]
                // A target counts as done once completed reaches target. For example, 12/10 shows
                // the check icon instead of the ring.
                if (learningTarget.completed >= learningTarget.target) {
                    mCompleteIv.setVisible(true)
                    mCircleProgressView.setGone(true)
                } else {
                    mCompleteIv.setGone(true)
                    mCircleProgressView.setVisible(true)
                }
                // Color.parseColor throws IllegalArgumentException on a malformed color string,
                // and nothing here catches it.
                mOneGoalTv.setTextColor(Color.parseColor(learningTarget.color))
                mOneGoalTv.text = learningTarget.name
                mOneGoalTv1.setTextColor(Color.parseColor(learningTarget.color))
                mOneGoalTv1.text = "${learningTarget.completed}/${learningTarget.target}"
                mCompleteIv.setColorFilter(Color.parseColor(learningTarget.color))
                mCircleProgressView.setProgColor(Color.parseColor(learningTarget.color))
                // Converts to a whole percent. With target 8 and completed 3, 100f/8 is 12.5,
                // times 3 gives 37.5, which truncates to 37.
                mCircleProgressView.progress = (100f / learningTarget.target * learningTarget.completed).toInt()
            }

            else -> {
                mNoGoalLayout.setGone(true)
                mMultiGoalLayout.setVisible(true)
                mOneGoalLayout.setGone(true)
                mStudyHeaderBg.setImageResource(headerBackgroundRes(true))

                // These six lists are parallel: entry i of each belongs to header slot i, and
                // binding relies on that shared indexing.
                val containers = arrayListOf(mContainer0, mContainer1, mContainer2)
                val targetNames = arrayListOf(
                    mNameTv00,
                    mNameTv10,
                    mNameTv20
                )
                val targetProgresses = arrayListOf(
                    mDataTv00,
                    mDataTv10,
                    mDataTv20
                )
                val targetDescriptions = arrayListOf(
                    mNameTv01,
                    mNameTv11,
                    mNameTv21
                )
                val targetDescriptions0 = arrayListOf(
                    mDataTv01,
                    mDataTv11,
                    mDataTv21
                )
                val targetCompleteIcons = arrayListOf(
                    mCompleteIv0,
                    mCompleteIv1,
                    mCompleteIv2
                )
                val targetProgressBars = arrayListOf(
                    mProgressBar0,
                    mProgressBar1,
                    mProgressBar2
                )

                // Every slot is hidden first so a slot filled by an earlier call does not linger.
                // For example, two active targets leave the third slot invisible but still taking
                // up space.
                containers.forEach {
                    it.setInvisible(true)
                }

                (if (activeTargets.size > 3) {
                    // Only three slots exist, so with five active targets only the first three are
                    // shown.
                    activeTargets.subList(0, 3)
                } else {
                    activeTargets
                }).forEachIndexed { index, learningTarget ->
                    try {
                        containers[index].setVisible(true)
                        LearningTargetListAdapter.ItemBinder.bindItemViews(
                            targetNames[index],
                            targetDescriptions[index],
                            targetProgresses[index],
                            targetDescriptions0[index],
                            targetCompleteIcons[index],
                            targetProgressBars[index],
                            learningTarget
                        )
                    } catch (e: Throwable) {
                        // A slot whose binding throws is set to gone, so it collapses entirely
                        // instead of keeping empty space.
                        containers[index].setGone(true)
                    }
                }
            }
        }
    }

    fun refreshStudyData() {
        // Guarded like initViews, because the callbacks below write into views.
        if (!isAdded || view == null) {
            return
        }
        launch {
            // The callback result is cast to SignInResponse and its total is shown. The safe call
            // skips the update if the view was destroyed first.
            UserController.updateStudyState { signInResponse ->
                mStudyDaysTv?.text = (signInResponse as SignInResponse).total.toString()
            }
        }
        launch {
            // Fetches only when no targets are cached. Otherwise the cached list is bound at once,
            // with no network call.
            if (StudyController.learningTargets == null) {
                StudyController.fetchLearningTargets(null) { learningTargets ->
                    updateLearningTargets(learningTargets)
                }
            } else {
                updateLearningTargets(StudyController.learningTargets)
            }
        }
    }

    /** Plays the sign-in GIF once in the sign animation view. */
    class SignAnimTarget(private val fragment: StudyMainFragment) : ResourceTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable) {
            // Only GIF resources are handled; any other drawable is ignored. A loop count of 1
            // plays the animation once, and the GIF then stays on its last frame.
            if (resource is GifDrawable) {
                resource.setLoopCount(1)
                fragment.mSignAnimIv.setImageDrawable(resource)
                resource.start()
            }
        }
    }
}
