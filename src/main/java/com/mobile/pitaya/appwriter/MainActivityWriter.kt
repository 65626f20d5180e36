/*
 * Main screen: a three-page ViewPager (home, my works, my) switched by a custom bottom bar, plus a
 * slide-out drawer menu. initViews wires the bar, restores the last page, builds the drawer
 * through the presenter kept in homePresenter and may show a one-time store-comment dialog;
 * initHomeBizAfterPermission fetches the popup, config and real-name status. PageChangeListener
 * keeps the bar and saved page in step with swipes, and EventBus subscribers let other screens
 * switch tabs, open the drawer, request the overlay permission or refresh user data.
 * SharedPrefsHelper holds one global current file, so each access here first rebinds it to
 * "pax_user".
 */
package com.mobile.pitaya.appwriter

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.mobile.shannon.base.BaseLayerDelegate
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.bitvale.switcher.SwitcherX
import com.blankj.utilcode.util.SizeUtils
import com.mobile.shannon.base.utils.SharedPrefsManager as SharedPrefsHelper
import com.mobile.shannon.base.utils.ToastUtil as ToastHelper
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.appfunc.EnvConfig as DebugHelper
import com.mobile.shannon.pax.appfunc.AppFunctionHelper as FloatFunctionHelper
import com.mobile.shannon.pax.chat.ChatRobotTouchListener as MenuTouchListener
import com.mobile.shannon.pax.collection.MyCollectionFragment
import com.mobile.shannon.pax.controllers.AppSettingController
import com.mobile.shannon.pax.controllers.ConfigLoadTask
import com.mobile.shannon.pax.controllers.AnalysisTracker as DataReportManager
import com.mobile.shannon.pax.controllers.UserPreferences as PrefController
import com.mobile.shannon.pax.controllers.DeviceHelper as ThemeController
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.event.CheckMainActivityAliveEvent
import com.mobile.shannon.pax.entity.event.MainPageSelectEvent
import com.mobile.shannon.pax.entity.event.MainSlideMenuEvent
import com.mobile.shannon.pax.entity.event.OnBackPressedEvent
import com.mobile.shannon.pax.entity.event.OnFolderClickEvent
import com.mobile.shannon.pax.entity.event.OverlayPermissionDenyEvent
import com.mobile.shannon.pax.entity.event.RequestDrawOverLaysEvent
import com.mobile.shannon.pax.entity.event.RequestUserInfoRefreshEvent
import com.mobile.shannon.pax.entity.event.UserInfoUpdateEvent
import com.mobile.shannon.pax.floatball.FloatWindowManager as FloatBallManager
import com.mobile.shannon.pax.home.SlideMenuItemClickListener
import com.mobile.shannon.pax.home.`AppSlideMenuPresenter$setupMenu$1$2`
import com.mobile.shannon.pax.home.UserHeaderController as AppSlideMenuPresenter
import com.mobile.shannon.pax.home.SwitcherToggleAction as FloatWritingSwitchListener
import com.mobile.shannon.pax.home.HomeCallback as SlideMenuCallback
import com.mobile.pitaya.appwriter.SlideMenuClickListener
import com.mobile.shannon.pax.home.writer.WriterHomeFragment
import com.mobile.shannon.pax.login.PaxFragmentAdapter
import com.mobile.shannon.pax.mywork.DocUploadTask
import com.mobile.shannon.pax.mywork.MyWorkFragment
import com.mobile.shannon.pax.user.my.MyFragment
import com.mobile.shannon.pax.util.FileUtils
import com.mobile.shannon.pax.util.LanguageUtil as LanguageUtils
import com.mobile.shannon.pax.util.UriUtils
import com.mobile.shannon.pax.util.dialog.RateOrFeedbackClickListener as CommentDialogClickListener
import com.mobile.shannon.pax.util.dialog.DismissClickListener as DialogDismissListener
import com.mobile.shannon.pax.util.dialog.DialogUtil as DialogManager
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import kotlinx.android.synthetic.main.activity_main_writer.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions
import app.ui.view.setGone
import app.ui.view.setVisible
import app.ui.view.showAndLoadImage

/**
 * The SlideMenuCallback methods onClose, onSelect, onInput and switchTab let any code holding this
 * activity as that callback open the drawer or change tabs.
 */
class MainActivityWriter : PaxBaseActivity(), EasyPermissions.PermissionCallbacks, SlideMenuCallback {

    companion object {
        /**
         * Page used when no usable saved index exists; also the bottom-bar slot whose icon
         * onSelect replaces.
         */
        const val DEFAULT_INDEX = 0
    }

    override fun getState(): Int {
        return 1
    }

    private val title = "主页"
    /**
     * Set at the end of initViews and null before that, so refreshHeader calls and the unregister
     * in onDestroy do nothing until then.
     */
    var homePresenter: AppSlideMenuPresenter? = null

    // permission request code
    private var permissionRequestCode = 1234

    // my work fragment
    var myWorkFragment: MyWorkFragment? = null

    /**
     * Lazy because the synthetic view properties resolve only after the layout is set; the order
     * matches the pages: 0 home, 1 my works, 2 my.
     */
    private val bottomNavIvs = lazy { arrayListOf<ImageView>(mHomeIv, mMyWorksIv, mMyIv) }
    private val bottomNavTvs = lazy { arrayListOf<QuickSandFontTextView>(mHomeTv, mMyWorksTv, mMyTv) }
    /**
     * Page order here fixes the tab indices used everywhere else; the last page is treated
     * specially as the avatar tab.
     */
    private val fragmentList = lazy {
        ArrayList<Fragment>().apply {
            val homeFragment = WriterHomeFragment()
            add(homeFragment)
            myWorkFragment = MyWorkFragment()
            add(myWorkFragment!!)
            add(MyFragment())
        }
    }
    private val pagerAdapter = lazy { PaxFragmentAdapter(supportFragmentManager, fragmentList.value) }
    /**
     * Icon triples (light unselected, dark unselected, selected) for the first two tabs only; the
     * last tab shows the user's avatar, and onIconSelected reads this list only for indices below
     * size - 1, that is 0 and 1.
     */
    private val bottomIcons = arrayListOf(
        Triple(R.drawable.ic_home_unselected, R.drawable.ic_home_unselected_dark, R.drawable.ic_home_selected),
        Triple(R.drawable.ic_my_works_unselected, R.drawable.ic_my_works_unselected_dark, R.drawable.ic_my_works_selected),
    )

    override fun getLayoutId(): Int {
        return R.layout.activity_main_writer
    }

    override fun getPageName(): String {
        return title
    }

    override fun initData() {
        // onNetworkConnected and the permission callbacks make the same call, and each call issues
        // all three startup requests again.
        initHomeBizAfterPermission()
    }

    override fun onNetworkConnected() {
        initHomeBizAfterPermission()

        // Refreshes the drawer header when the network returns; nothing happens while
        // homePresenter is still null.
        homePresenter?.refreshHeader()
    }

    override fun initViews() {
        // When DebugHelper.isDebug() is true, a tap on the test button opens the drawer and a long
        // press calls onInput with an empty string, which returns at once.
        if (DebugHelper.isDebug()) {
            mTestBtn.setVisible(true)
            mTestBtn.setOnClickListener {
                onClose()
            }
            mTestBtn.setOnLongClickListener {
                onInput("")
                true
            }
        }

        // Runs on the IO dispatcher; the comment-dialog part switches back to Main before it
        // touches any views.
        launch(Dispatchers.IO) {
            WebView.enableSlowWholeDocumentDraw()
            UserController.fetchDefaultInfo(null)

            // count app launches
            val t = PrefController.getLaunchTimes() + 1
            // Rebinds to pax_user because other code, such as RealNameCheckHandler, can leave the
            // shared helper pointing at a per-user file; the same rebinding precedes every later
            // access.
            if (SharedPrefsHelper.currentPrefName != "pax_user") {
                val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
                SharedPrefsHelper.sharedPreferences = sharedPreferences
                SharedPrefsHelper.editor = sharedPreferences.edit()
                SharedPrefsHelper.currentPrefName = "pax_user"
            }
            SharedPrefsHelper.put(t, "LAUNCH_TIMES")

            if (SharedPrefsHelper.currentPrefName != "pax_user") {
                val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
                SharedPrefsHelper.sharedPreferences = sharedPreferences
                SharedPrefsHelper.editor = sharedPreferences.edit()
                SharedPrefsHelper.currentPrefName = "pax_user"
            }
            val shouldShowPitayaCommentDialog = SharedPrefsHelper.sharedPreferences.getBoolean("COMMENT_PITAYA_DIALOG_SHOULD_SHOW", true)
            // Shown when the flag is still true (true is also the default when the key is unset)
            // and the launch count is at least 8; a count of 7 skips it, and 8 shows it.
            if (shouldShowPitayaCommentDialog && PrefController.getLaunchTimes() >= 8) {
                withContext(Dispatchers.Main) {
                    // ask the user once for an app store comment
                    val dialog = MaterialDialog(this@MainActivityWriter)
                    // Not cancelable, so the dialog closes only through its buttons.
                    dialog.cancelable(false)
                    dialog.cornerRadius(16.0F)
                    val view = LayoutInflater.from(this@MainActivityWriter).inflate(com.mobile.shannon.pax.R.layout.dialog_comment_pitaya, null)
                    view.findViewById<TextView>(com.mobile.shannon.pax.R.id.mGoAppStoreBtn)
                        .setOnClickListener(CommentDialogClickListener(this@MainActivityWriter, dialog, 0))
                    view.findViewById<TextView>(com.mobile.shannon.pax.R.id.mComplainBtn)
                        .setOnClickListener(CommentDialogClickListener(this@MainActivityWriter, dialog, 1))
                    view.findViewById<TextView>(com.mobile.shannon.pax.R.id.mLaterBtn)
                        .setOnClickListener(DialogDismissListener(dialog, 3))
                    dialog.customView(view = view)
                    dialog.show()
                    DialogManager.registerDialog(this@MainActivityWriter, dialog)

                    if (SharedPrefsHelper.currentPrefName != "pax_user") {
                        val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
                        SharedPrefsHelper.sharedPreferences = sharedPreferences
                        SharedPrefsHelper.editor = sharedPreferences.edit()
                        SharedPrefsHelper.currentPrefName = "pax_user"
                    }
                    // Written false right after the dialog is shown; this code never sets it back
                    // to true, so later launches skip the dialog.
                    SharedPrefsHelper.put(false, "COMMENT_PITAYA_DIALOG_SHOULD_SHOW")
                }
            }
        }

        // Initial label colors chosen by theme; the onIconSelected call further down then
        // overwrites every label with its selected or unselected color.
        bottomNavTvs.value.forEach { icon ->
            icon.setTextColor(
                if (ThemeController.isDarkMode()) {
                    Color.WHITE
                } else {
                    Color.BLACK
                }
            )
        }

        // The last slot shows the user's avatar, with ic_default_avatar as the default resource;
        // the same load is repeated on UserInfoUpdateEvent.
        bottomNavIvs.value[fragmentList.value.size - 1].showAndLoadImage(R.drawable.ic_default_avatar, UserController.userInfo?.figureUrl)
        mMyIvLayout.background = ContextCompat.getDrawable(PaxApplication.getInstance(), if (ThemeController.isDarkMode()) R.drawable.shape_bottom_nav_my_fragment_selected_bg else R.drawable.shape_bottom_nav_my_fragment_unselected_bg)

        // Taps only change the ViewPager page; icons and the saved index are updated through
        // PageChangeListener.
        mHomeLayout.setOnClickListener { mMainViewPager.currentItem = 0 }
        mMyWorkLayout.setOnClickListener { mMainViewPager.currentItem = 1 }
        mMyLayout.setOnClickListener { mMainViewPager.currentItem = 2 }

        // view pager
        mMainViewPager.offscreenPageLimit = fragmentList.value.size + 1
        mMainViewPager.adapter = pagerAdapter.value
        //saved default index
        if (SharedPrefsHelper.currentPrefName != "pax_user") {
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
            SharedPrefsHelper.sharedPreferences = sharedPreferences
            SharedPrefsHelper.editor = sharedPreferences.edit()
            SharedPrefsHelper.currentPrefName = "pax_user"
        }
        val index = SharedPrefsHelper.sharedPreferences.getInt("INTERNATIONAL_HOME_PAGE_LAST_INDEX", DEFAULT_INDEX)
        // Only the first two pages are restored: a saved 0 or 1 is used as is, while a saved 2
        // (the my page) restarts on DEFAULT_INDEX, page 0.
        val initIndex =
            if (index <= 1) index
            else
                DEFAULT_INDEX
        mMainViewPager.currentItem = initIndex
        // Called directly because the page listener is added only on the next line, so setting
        // currentItem above does not reach it.
        onIconSelected(initIndex)
        mMainViewPager.addOnPageChangeListener(PageChangeListener(this))

        // slide menu
        val slideMenuPresenter = AppSlideMenuPresenter(mSlideDrawerLayout, findViewById<ViewGroup>(R.id.mSlideMenuRootView), this)
        val drawerLayout = slideMenuPresenter.drawerLayout
        drawerLayout.setOnTouchListener(MenuTouchListener(2, slideMenuPresenter))
        drawerLayout.addDrawerListener(`AppSlideMenuPresenter$setupMenu$1$2`(slideMenuPresenter))
        val menuRootView = slideMenuPresenter.rootView
        val headIconLayout = menuRootView.findViewById<View>(com.mobile.shannon.pax.R.id.mHeadIconLayout)
        headIconLayout.setOnClickListener(SlideMenuItemClickListener(slideMenuPresenter, 2))
        if (DebugHelper.isDebug()) {
            // The extra long-press action on the head icon exists only when DebugHelper.isDebug()
            // is true.
            headIconLayout.setOnLongClickListener(EnvironmentLongClickListener(4, slideMenuPresenter))
        }
        menuRootView.findViewById<View>(com.mobile.shannon.pax.R.id.mNotificationLayout)
            .setOnClickListener(SlideMenuItemClickListener(slideMenuPresenter, 3))
        menuRootView.findViewById<View>(com.mobile.shannon.pax.R.id.mFeedbackLayout)
            .setOnClickListener(SlideMenuItemClickListener(slideMenuPresenter, 4))
        menuRootView.findViewById<View>(com.mobile.shannon.pax.R.id.mSettingIv)
            .setOnClickListener(SlideMenuItemClickListener(slideMenuPresenter, 5))
        val pitayaStoreLayout = menuRootView.findViewById<View>(com.mobile.shannon.pax.R.id.mPitayaStoreLayout)
        PaxApplication.getInstance().isOverseaVersion()
        PaxApplication.getInstance().isPitayaApp()
        // The store entry is always hidden here, while the invite, paper-check and AIGC entries
        // below are always shown.
        pitayaStoreLayout.setGone(true)
        pitayaStoreLayout.setOnClickListener(SlideMenuItemClickListener(slideMenuPresenter, 6))
        val inviteLayout = menuRootView.findViewById<View>(com.mobile.shannon.pax.R.id.mInviteLayout)
        PaxApplication.getInstance().isOverseaVersion()
        inviteLayout.setGone(false)
        inviteLayout.setOnClickListener(SlideMenuItemClickListener(slideMenuPresenter, 7))
        menuRootView.findViewById<View>(com.mobile.shannon.pax.R.id.mGetPcAppLayout)
            .setOnClickListener(SlideMenuItemClickListener(slideMenuPresenter, 8))
        val paperCheckLayout = menuRootView.findViewById<View>(com.mobile.shannon.pax.R.id.mPaperCheckLayout)
        PaxApplication.getInstance().isOverseaVersion()
        paperCheckLayout.setGone(false)
        paperCheckLayout.setOnClickListener(SlideMenuItemClickListener(slideMenuPresenter, 9))
        val aigcLayout = menuRootView.findViewById<View>(com.mobile.shannon.pax.R.id.mAIGCLayout)
        PaxApplication.getInstance().isPitayaApp()
        aigcLayout.setVisible(true)
        aigcLayout.setOnClickListener(SlideMenuItemClickListener(slideMenuPresenter, 0))
        val vipLayout = menuRootView.findViewById<View>(com.mobile.shannon.pax.R.id.mVipLayout)
        // VIP accounts get 10dp padding on every side; all other accounts get 10dp on the sides
        // and 16dp at the top and bottom.
        if (UserController.isVip()) {
            val padding = SizeUtils.dp2px(10.0F)
            vipLayout.setPadding(padding, padding, padding, padding)
        } else {
            val horizontalPadding = SizeUtils.dp2px(10.0F)
            val verticalPadding = SizeUtils.dp2px(16.0F)
            vipLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        }
        vipLayout.setOnClickListener(SlideMenuItemClickListener(slideMenuPresenter, 1))
        val themeBtn = menuRootView.findViewById<ImageView>(com.mobile.shannon.pax.R.id.mThemeBtn)
        // Sun icon in dark mode, moon icon in light mode.
        themeBtn.setImageResource(if (ThemeController.isDarkMode()) com.mobile.shannon.pax.R.drawable.ic_sun else com.mobile.shannon.pax.R.drawable.ic_moon)
        themeBtn.setOnClickListener(SlideMenuClickListener(10))
        val floatWritingSwitch = menuRootView.findViewById<SwitcherX>(com.mobile.shannon.pax.R.id.mFloatWritingSwitch)
        val floatBallView = FloatBallManager.floatBall
        val floatWritingView = FloatBallManager.writingView
        // The switch starts on when either the float ball or the writing view exists and is
        // VISIBLE; a float ball that exists but is GONE, with no writing view, leaves it off.
        val isFloatWritingShown = (floatBallView != null && floatBallView.visibility == View.VISIBLE) ||
                (floatWritingView != null && floatWritingView.visibility == View.VISIBLE)
        floatWritingSwitch.setChecked(isFloatWritingShown, true)
        // Attached after the initial setChecked, so restoring the state does not trigger the
        // listener.
        floatWritingSwitch.setOnCheckedChangeListener(FloatWritingSwitchListener(floatWritingSwitch, slideMenuPresenter))
        menuRootView.findViewById<View>(com.mobile.shannon.pax.R.id.mMiddleDivider)?.let {
            PaxApplication.getInstance().isOverseaVersion()
            it.setGone(false)
        }
        PaxApplication.getInstance().isOverseaVersion()
        slideMenuPresenter.refreshHeader()
        // Stored only after the header refresh; homePresenter stays null for other callers until
        // this line runs.
        homePresenter = slideMenuPresenter

        // analysis event
        DataReportManager.report(
            AnalysisCategory.USER_SETTING,
            AnalysisEvent.PREFERENCE_SETTING_APP_CURRENT_THEME,
            listOf(
                ThemeController.themeMode.let {
                    // Theme modes map 0 to LIGHT, 1 to DARK and 2 to FOLLOW_SYSTEM; any other
                    // value, such as 5, is reported as LIGHT.
                    when (it) {
                        0 -> "LIGHT"
                        1 -> "DARK"
                        2 -> "FOLLOW_SYSTEM"
                        else -> "LIGHT"
                    }
                }
            )
        )
        // Device type and language are reported on every initViews run; any language that is not
        // Chinese is reported as ENGLISH.
        DataReportManager.report(AnalysisCategory.DEVICE, AnalysisEvent.DEVICE_TYPE, listOf(if (ThemeController.isPad) "PAD" else "PHONE"))
        DataReportManager.report(AnalysisCategory.USER_SETTING, AnalysisEvent.APP_CURRENT_LANGUAGE, listOf(if (LanguageUtils.isChinese()) "CHINESE" else "ENGLISH"))
    }

    /**
     * Runs the startup requests in one coroutine on the activity's scope: the home popup query
     * with ActPopupHandler as its finish callback, ConfigLoadTask in a separate child coroutine,
     * and the real-name check whose result goes to RealNameCheckHandler.
     */
    private fun initHomeBizAfterPermission() {
        launch {
            // show the activity popup if there is one
            UserController.queryHomePopAct(
                onFinish = ActPopupHandler(this@MainActivityWriter)
            )

            this@MainActivityWriter.launch(block = ConfigLoadTask(false, this@MainActivityWriter, false, null))
            UserController.checkRealName(
                null,
                onFinish = RealNameCheckHandler(this@MainActivityWriter)
            )
        }
    }

    /**
     * Restyles every tab for the page at index: the selected tab gets its selected icon and the
     * primary text color, and the others get their theme's unselected icon and a translucent white
     * or black label; the last tab changes its layout background instead of its icon. For index 1,
     * tab 0 gets the light or dark unselected home icon, tab 1 the selected works icon, and tab 2
     * the unselected avatar background. Any exception is logged and swallowed.
     */
    fun onIconSelected(index: Int) {
        try {
            getFragmentList().forEachIndexed { i, _ ->
                if (i == index) {
                    // selected
                    if (i < getFragmentList().size - 1) {
                        getBottomNavIvs()[i].setImageResource(setIcon(bottomIcons[i], true))
                    } else {
                        mMyIvLayout.background = ContextCompat.getDrawable(PaxApplication.getInstance(), R.drawable.shape_bottom_nav_my_fragment_bg)    // special for myFragment
                    }
                    bottomNavTvs.value[i].setTextColor(ContextCompat.getColor(this, R.color.lib_base_zhUIPrimaryColor))
                } else {
                    // not selected
                    if (i < getFragmentList().size - 1) {
                        getBottomNavIvs()[i].setImageResource(setIcon(bottomIcons[i], false))
                    } else {
                        mMyIvLayout.background = ContextCompat.getDrawable(PaxApplication.getInstance(), if (ThemeController.isDarkMode()) R.drawable.shape_bottom_nav_my_fragment_selected_bg else R.drawable.shape_bottom_nav_my_fragment_unselected_bg)    // special for myFragment
                    }
                    bottomNavTvs.value[i].setTextColor(if (ThemeController.isDarkMode()) Color.parseColor("#8affffff") else Color.parseColor("#8a000000"))
                }
            }
        } catch (t: Throwable) {
            Log.e("pitaya", "onIconSelected error.")
        }
    }

    /**
     * Picks from an icon triple: third when selected, otherwise second in dark mode and first in
     * light mode.
     */
    private fun setIcon(h: Triple<Int, Int, Int>, selected: Boolean): Int {
        return if (selected) {
            h.third
        } else {
            if (ThemeController.isDarkMode()) {
                h.second
            } else {
                h.first
            }
        }
    }

    fun getBottomNavIvs(): ArrayList<ImageView> = bottomNavIvs.value

    /**
     * The first call builds the list, which also creates the fragments and sets myWorkFragment.
     */
    fun getFragmentList(): ArrayList<Fragment> = fragmentList.value

    override fun onClose() {
        // Opens the drawer from the start edge; the debug button's tap also lands here.
        mSlideDrawerLayout.openDrawer(Gravity.START)
    }

    override fun onSelect(iconRes: Int) {
        // Replaces the icon in slot DEFAULT_INDEX (home); onIconSelected sets that slot back to a
        // triple icon on the next page change.
        getBottomNavIvs()[DEFAULT_INDEX].setImageResource(iconRes)
    }

    override fun onInput(content: String) {
        // Only two tags switch tabs, and they do so by clicking the layouts, so the same path as a
        // user tap runs; blank content and any other content do nothing.
        if (content.isNullOrBlank()) return
        when (content) {
            "my_works" -> mMyWorkLayout.performClick()
            "my" -> mMyLayout.performClick()
        }
    }

    // 权限通过
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Whether the permissions are granted or denied, the startup requests run the same way.
        initHomeBizAfterPermission()
    }

    // 权限拒绝
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        initHomeBizAfterPermission()
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Overlay-settings result: resultCode is ignored and the permission is checked again
        // directly. This branch is tested first, so it takes any result whose code equals the
        // stored bizCode, even 99 or 98.
        if (requestCode == permissionRequestCode) {
            // 悬浮窗权限申请回调
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, getString(R.string.float_window_permission_deny_hint), Toast.LENGTH_SHORT).show()

                EventBus.getDefault().post(OverlayPermissionDenyEvent())
            } else {
                // 权限申请成功
                if (permissionRequestCode == 11111) {
                    FloatFunctionHelper.enableFloatBall(this) {}
                }
            }
        } else if (requestCode == 99) {
            // Document picked for a My Works upload; the result is dropped when it is not OK, when
            // myWorkFragment is null or when no Uri came back.
            if (resultCode == Activity.RESULT_OK) {
                // my work upload doc
                myWorkFragment?.let {
                    val selectedDoc = data?.data
                    if (selectedDoc != null) {
                        // The path comes from FileUtils, falling back to UriUtils.getPath when
                        // that throws; a blank result shows a toast and stops here.
                        val docFilePath = try {
                            FileUtils.getPathFromUri(it.requireContext(), selectedDoc)
                        } catch (e: Throwable) {
                            UriUtils.getPath(selectedDoc)
                        }
                        if (docFilePath.isBlank()) {
                            ToastHelper.show(it.getString(com.mobile.shannon.pax.R.string.failed_to_get_file_path), false)
                        } else {
                            // The suffix runs from the last dot of the path, lowercased.
                            // For example, "/sdcard/Notes.TXT" gives ".txt". Everything after that
                            // dot must match one of the four suffixes exactly.
                            val index = docFilePath.lastIndexOf(".")
                            // A path with no dot yields an empty suffix and fails the check; a dot
                            // that appears only in a folder name, as in "/a.b/file", gives
                            // ".b/file", which also fails.
                            val suffix = if (index >= 0) {
                                try {
                                    docFilePath.substring(index, docFilePath.length).lowercase()
                                } catch (e: Throwable) {
                                    ""
                                }
                            } else ""
                            val valid = when (suffix) {
                                ".md", ".doc", ".txt", ".docx" -> true
                                else -> false
                            }
                            if (valid) {
                                // The upload runs in the fragment's own coroutine scope with the
                                // resolved path.
                                it.launch(block = DocUploadTask(it, docFilePath, null))
                            } else {
                                Toast.makeText(PaxApplication.getInstance(), PaxApplication.getInstance().getString(com.mobile.shannon.pax.R.string.choose_file_invalid_hint), Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                }
            }
        } else if (requestCode == 98) {
            // Document picked for the collection folder; the Uri is passed on as is, even when it
            // is null.
            if (resultCode == Activity.RESULT_OK) {
                val selectedDoc = data?.data
                MyCollectionFragment.addFileToCollection(this, selectedDoc, PaxFolderType.COLLECTION.id)
            }
        }
    }

    /**
     * Back closes an open drawer first. Otherwise the current page index is posted, and unless a
     * subscriber calls the callback, the home screen is brought to the front instead of finishing
     * the activity.
     */
    override fun onBackPressed() {
        try {
            if (mSlideDrawerLayout != null && mSlideDrawerLayout.isDrawerOpen(Gravity.START)) {
                mSlideDrawerLayout.closeDrawer(Gravity.START)
            } else {
                val index = mMainViewPager.currentItem
                var processed = false
                // processed is read right after post returns, so only a callback invoked during
                // that delivery counts.
                EventBus.getDefault().post(OnBackPressedEvent(index) {
                    processed = true
                })
                if (!processed) {
                    // invoke system
                    val intent = Intent(Intent.ACTION_MAIN)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.addCategory(Intent.CATEGORY_HOME)
                    startActivity(intent)
                }
            }
        } catch (e: Throwable) {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addCategory(Intent.CATEGORY_HOME)
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        // Unregisters the drawer presenter from EventBus before the activity is torn down.
        homePresenter?.let {
            EventBus.getDefault().unregister(it)
        }
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainPageSelectEvent(event: MainPageSelectEvent) {
        val content = event.tag
        // A null tag becomes an empty string, which onInput ignores.
        onInput(content ?: "")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOnFolderClickEvent(event: OnFolderClickEvent) {
        // Every folder click switches to page 1, the my works page.
        mMainViewPager.currentItem = 1
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveMainSlideMenuEvent(event: MainSlideMenuEvent) {
        if (event.isShow) {
            mSlideDrawerLayout.openDrawer(Gravity.START)
        } else {
            mSlideDrawerLayout?.closeDrawers()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveRequestDrawOverLaysEvent(event: RequestDrawOverLaysEvent) {
        // The bizCode becomes the request code, so onActivityResult can match the settings result
        // and decide whether to enable the float ball; the settings screen opens only when the
        // permission is missing.
        permissionRequestCode = event.bizCode
        // 判断悬浮窗权限是否具备
        if (!Settings.canDrawOverlays(this)) {
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName"))
            startActivityForResult(intent, permissionRequestCode)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveNeedUpdateUserInfo(event: UserInfoUpdateEvent) {
        // Reloads the avatar and resets the my-tab background to its theme's unselected look.
        bottomNavIvs.value[fragmentList.value.size - 1].showAndLoadImage(R.drawable.ic_default_avatar, UserController.userInfo?.figureUrl)
        mMyIvLayout.background = ContextCompat.getDrawable(PaxApplication.getInstance(), if (ThemeController.isDarkMode()) R.drawable.shape_bottom_nav_my_fragment_selected_bg else R.drawable.shape_bottom_nav_my_fragment_unselected_bg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveUserInfoRefreshEvent(event: RequestUserInfoRefreshEvent) {
        // The settings sync and the user-info fetch run in this order in one coroutine; the fetch
        // result refreshes the drawer header through UserInfoRefreshHandler.
        launch {
            AppSettingController.syncSettings()
            UserController.fetchDefaultInfo(
                UserInfoRefreshHandler(this@MainActivityWriter)
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCheckMainActivityAliveEvent(event: CheckMainActivityAliveEvent) {
        // Answers true to any sender whose event reaches this subscriber.
        event.callback.invoke(true)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every permission result, whatever its request code, reruns the startup requests after
        // the super call.
        initHomeBizAfterPermission()
    }

    override fun onResume() {
        super.onResume()
        // Reported on every resume, not only on the first.
        DataReportManager.report(AnalysisCategory.APPLICATION, AnalysisEvent.MAIN_ACTIVITY_EXPOSE)
    }

    /**
     * Tab strings go through the same mapping as onInput.
     */
    override fun switchTab(tab: String) = onInput(tab)
}
