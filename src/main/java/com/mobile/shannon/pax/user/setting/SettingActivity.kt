/*
 * Builds the user settings screen: initViews attaches a SettingItemClickListener to most rows of
 * activity_user_setting, tagging each with a code from the companion object, and fills the value
 * labels from UserPreferences, DeviceHelper, UserController and AppResourceController. initData
 * and onResume start checks inside coroutines. The update check answers through
 * CheckUpdateCallback, and new-notification results arrive through the EventBus subscriber; each
 * of these toggles a red-dot ImageView. The nested function classes are actions for clearing the
 * cache, logging out and opening agreement links, while AutoPronounceListener saves the switch
 * state through the shared SharedPrefsManager store.
 */
package com.mobile.shannon.pax.user.setting

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bitvale.switcher.SwitcherX
import com.blankj.utilcode.util.AppUtils
import com.mobile.pitaya.appwriter.EnvironmentLongClickListener
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.AppUrls
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.appfunc.EnvConfig
import com.mobile.shannon.pax.appfunc.ThirdSDKActivity
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.AppResourceController
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.controllers.UserPreferences
import com.mobile.shannon.pax.entity.CheckAppUpdateResponse
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.sys.CheckNewNotificationResponse
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.util.currentLanguage
import com.mobile.shannon.pax.web.WebViewActivity
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import app.ui.view.setVisible as show
import app.ui.view.visible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.mobile.shannon.base.BaseLayerDelegate
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingActivity : PaxBaseActivity() {

    /**
     * Returned unchanged by getPageName as the name this screen reports.
     */
    val pageTitle = "设置页"

    override fun getLayoutId(): Int {
        return R.layout.activity_user_setting
    }

    /**
     * Starts both checks once, when the data is set up; only the notification check is repeated in
     * onResume, so the update red dot is not refreshed on return to the screen.
     */
    override fun initData() {
        launch {
            UserController.checkNewNotification(null)
            AppResourceController.checkAppUpdate(false, CheckUpdateCallback(this@SettingActivity))
        }
    }

    /**
     * Shows the update red dot only when the installed version code is lower than the server's:
     * installed 120 with response 125 shows it, while 125 against 125 hides it. The !! means the
     * layout must contain mCheckUpdateRedDot, or the callback throws.
     */
    class CheckUpdateCallback(private val activity: SettingActivity) : (CheckAppUpdateResponse) -> Unit {
        override fun invoke(response: CheckAppUpdateResponse) {
            activity.findViewCached<ImageView>(R.id.mCheckUpdateRedDot)!!.run {
                show(AppUtils.getAppVersionCode() < response.versionCode)
            }
        }
    }

    val viewCache = LinkedHashMap<Int, View>()

    /**
     * Rows looked up with ?. are skipped silently if missing from the layout. Those looked up with
     * !! (mVipManageBtn, mHelpCenterBtn, mAboutPitayaTv, mAutoPronounceSwitch,
     * mAdvancedSettingLayout) must exist, or this method throws NullPointerException.
     */
    override fun initViews() {
        findViewCached<ImageView>(R.id.mBackBtn)?.setOnClickListener(SettingItemClickListener(this, SETTING_ITEM_BACK))
        findViewCached<QuickSandFontTextView>(R.id.mFeedBackBtn)?.setOnClickListener(SettingItemClickListener(this, SETTING_ITEM_FEEDBACK))
        findViewCached<LinearLayout>(R.id.mUserInfoLayout)?.setOnClickListener(SettingItemClickListener(this, SETTING_ITEM_USER_INFO))
        findViewCached<LinearLayout>(R.id.mAccountSecurityLayout)?.setOnClickListener(SettingItemClickListener(this, SETTING_ITEM_ACCOUNT_SECURITY))
        findViewCached<LinearLayout>(R.id.mVipManageBtn)!!.setOnClickListener(SettingItemClickListener(this, SETTING_ITEM_VIP_MANAGE))
        findViewCached<LinearLayout>(R.id.mPrivacyBtn)?.run {
            PaxApplication.getInstance().isGlobalEdition()
            PaxApplication.getInstance().isWriterEdition()
            visible(true)
            setOnClickListener(SettingItemClickListener(this@SettingActivity, SETTING_ITEM_PRIVACY))
        }
        findViewCached<LinearLayout>(R.id.mHelpManuelBtn)?.run {
            PaxApplication.getInstance().isReaderEdition()
            show(false)
            setOnClickListener(SettingItemClickListener(this@SettingActivity, SETTING_ITEM_HELP_MANUEL))
        }
        findViewCached<LinearLayout>(R.id.mHelpCenterBtn)!!.setOnClickListener(SettingItemClickListener(this, SETTING_ITEM_HELP_CENTER))
        PaxApplication.getInstance().isWriterEdition()
        findViewCached<QuickSandFontTextView>(R.id.mAboutPitayaTv)!!.text = getString(R.string.pitaya_name_writer)
        findViewCached<LinearLayout>(R.id.mAboutPitayaLayout)?.setOnClickListener(SettingItemClickListener(this, SETTING_ITEM_ABOUT_PITAYA))
        findViewCached<LinearLayout>(R.id.mContactUsBtn)?.setOnClickListener(SettingItemClickListener(this, SETTING_ITEM_CONTACT_US))
        findViewCached<LinearLayout>(R.id.mCheckUpdateBtn)?.run {
            PaxApplication.getInstance().isGlobalEdition()
            visible(false)
            setOnClickListener(SettingItemClickListener(this@SettingActivity, SETTING_ITEM_UPDATE))
        }
        findViewCached<LinearLayout>(R.id.mUserPolicyBtn)?.setOnClickListener(SettingItemClickListener(this, SETTING_ITEM_USER_POLICY))
        findViewCached<LinearLayout>(R.id.mLogoutBtn)?.setOnClickListener(SettingItemClickListener(this, SETTING_ITEM_LOGOUT))
        findViewCached<QuickSandFontTextView>(R.id.mCacheSize)?.run {
            val context = applicationContext
            // formatFileSize receives the byte sum: 3,000,000 internal plus 2,000,000 external is
            // formatted from 5,000,000.
            val cacheSize = AppFunctionHelper.getFolderSize(context.cacheDir)
            // external cache only counts while the storage is mounted
            text = AppFunctionHelper.formatFileSize(
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) cacheSize + AppFunctionHelper.getFolderSize(context.externalCacheDir)
                else cacheSize
            )
        }
        findViewCached<LinearLayout>(R.id.mClearCacheBtn)?.setOnClickListener(SettingItemClickListener(this, SETTING_ITEM_CLEAR_CACHE))
        // The environment long-press handler is attached to the version row only in debuggable
        // builds; release builds get no long-click behaviour here.
        if (EnvConfig.isDebuggable()) {
            findViewCached<LinearLayout>(R.id.mVersionLayout)?.setOnLongClickListener(
                EnvironmentLongClickListener(5, this)
            )
        }
        findViewCached<QuickSandFontTextView>(R.id.mVersionTv)?.run {
            text = "v${DeviceHelper.getDeviceInfo()?.apkVersionName}"
        }
        // Both version labels get the same text, built from the apkVersionName in DeviceHelper's
        // device info.
        findViewCached<QuickSandFontTextView>(R.id.mVersionTv1)?.run {
            text = "v${DeviceHelper.getDeviceInfo()?.apkVersionName}"
        }

        findViewCached<LinearLayout>(R.id.mFeedbackHistoryBtn)?.setOnClickListener(SettingItemClickListener(this, SETTING_ITEM_FEEDBACK_HISTORY))
        findViewCached<LinearLayout>(R.id.mScoreBtn)?.setOnClickListener(SettingItemClickListener(this, SETTING_ITEM_SCORE))

        // The stored preference sets the switch position before the listener is attached. After
        // that, each toggle goes to AutoPronounceListener.
        findViewCached<SwitcherX>(R.id.mAutoPronounceSwitch)!!.run {
            setChecked(UserPreferences.isAutoPronounce())
            setOnCheckedChangeListener(AutoPronounceListener)
        }

        findViewCached<LinearLayout>(R.id.mAdvancedSettingLayout)!!.setOnClickListener(SettingItemClickListener(this, SETTING_ITEM_ADVANCED_SETTING))

        findViewCached<QuickSandFontTextView>(R.id.mCurrentLanguage)?.run {
            // Only the exact code "zh" gives the Chinese label; every other language code shows
            // English.
            text = if (currentLanguage == "zh") "简体中文" else "English"
        }
        findViewCached<LinearLayout>(R.id.mChooseLanguageBtn)?.run {
            PaxApplication.getInstance().isGlobalEdition()
            visible(false)
            setOnClickListener(SettingItemClickListener(this@SettingActivity, SETTING_ITEM_LANGUAGE))
        }

        findViewCached<QuickSandFontTextView>(R.id.mCurrentTheme)?.run {
            // Maps the stored theme mode: 0 light, 1 dark, 2 follow system, and any other value
            // falls back to the default text.
            text = when (DeviceHelper.themeMode) {
                0 -> getString(R.string.light_theme)
                1 -> getString(R.string.dark_theme)
                2 -> getString(R.string.follow_system)
                else -> getString(R.string.default_text)
            }
        }
        findViewCached<LinearLayout>(R.id.mThemeLayout)?.setOnClickListener(SettingItemClickListener(this, SETTING_ITEM_THEME))
        findViewCached<LinearLayout>(R.id.mPronunciationPrefLayout)?.run {
            PaxApplication.getInstance().isGlobalEdition()
            PaxApplication.getInstance().isWriterEdition()
            visible(true)
            setOnClickListener(SettingItemClickListener(this@SettingActivity, SETTING_ITEM_PRONOUNCE_PREF))
        }
        findViewCached<QuickSandFontTextView>(R.id.mPronunciationPrefCorrection)?.run {
            text = if (UserPreferences.isBritishPronunciation()) getString(R.string.british_english) else getString(R.string.american_english)
        }
        findViewCached<LinearLayout>(R.id.mCorrectionPrefLayout)?.setOnClickListener(SettingItemClickListener(this, SETTING_ITEM_CORRECTION_PREF))
        findViewCached<QuickSandFontTextView>(R.id.mCurrentErrorCorrection)?.run {
            text = if (UserPreferences.isCorrectionBritish()) getString(R.string.british_english) else getString(R.string.american_english)
        }
        findViewCached<QuickSandFontTextView>(R.id.mCurrentBookPageTurnTypeTv)?.run {
            // Orientation 0 means horizontal paging; any other value is shown as vertical
            // continuous.
            text = if (UserPreferences.getBookPageTurningOrientation() == 0) getString(R.string.horizontal_page) else getString(R.string.vertical_continuous)
        }
        findViewCached<LinearLayout>(R.id.mBookPageTurnTypePrefLayout)?.run {
            PaxApplication.getInstance().isGlobalEdition()
            PaxApplication.getInstance().isWriterEdition()
            visible(true)
            setOnClickListener(SettingItemClickListener(this@SettingActivity, SETTING_ITEM_BOOK_PAGE_TURN_TYPE))
        }
        findViewCached<LinearLayout>(R.id.mNoCorrectWordsLayout)?.setOnClickListener(SettingItemClickListener(this, SETTING_ITEM_CLEAR_ALL_CORRECT_PHRASE))

        findViewCached<QuickSandFontTextView>(R.id.mStorageSizeTv)?.run {
            // Both !! assertions sit inside the try, so a missing userInfo shows "--" instead of
            // crashing. accountSize uses integer division, so 5368709120 bytes shows as 5G and
            // 6000000000 also shows as 5G.
            text = try {
                "${PaxApplication.getInstance().getString(R.string.storage_space)} ${AppFunctionHelper.formatFileSize(UserController.userInfo!!.leftSize)}/${UserController.userInfo!!.accountSize / 1073741824}G"
            } catch (e: Throwable) {
                "--"
            }
        }

        findViewCached<QuickSandFontTextView>(R.id.mCurrentAppFontTv)?.run {
            text = try {
                // Picks the first font item whose font equals the current app font type; if none
                // matches, fontFamily is null.
                AppResourceController.fontItems.firstOrNull {
                    it.font == ReadFontUtils.appFontType
                }?.fontFamily
            } catch (e: Throwable) {
                "--"
            }
        }
        findViewCached<LinearLayout>(R.id.mAppFontLayout)?.setOnClickListener(SettingItemClickListener(this, SETTING_ITEM_APP_FONT))
    }

    /**
     * Runs clearCache on the IO dispatcher in GlobalScope, so the work is not cancelled when the
     * activity finishes. The coroutine's own scope is passed in as the argument.
     */
    class LaunchScopeAction(val activity: SettingActivity) : () -> Unit {
        override fun invoke() {
            GlobalScope.launch(Dispatchers.IO) {
                activity.clearCache(this)
            }
        }
    }

    /**
     * Calls logout with a null argument; the stored activity is never used.
     */
    class LogoutAction(val activity: SettingActivity) : () -> Unit {
        override fun invoke() {
            UserController.logout(null)
        }
    }

    /**
     * Link code 0 opens the terms page and 1 the privacy policy, both in WebViewActivity; 2 opens
     * ThirdSDKActivity. Any other code does nothing, and description is ignored.
     */
    class AgreementClickHandler(private val activity: SettingActivity) : (Int, String?) -> Unit {
        override fun invoke(link: Int, description: String?) {
            when (link) {
                0 -> WebViewActivity.start(
                    activity,
                    AppUrls.licenseAgreementUrl,
                    activity.getString(R.string.terms_and_conditions))

                1 -> WebViewActivity.start(
                    activity,
                    AppUrls.privacyPolicyUrl,
                    activity.getString(R.string.privacy_policy))

                2 -> activity.startActivity(Intent(activity, ThirdSDKActivity::class.java))
            }
        }
    }

    override fun getPageName(): String {
        return pageTitle
    }

    /**
     * Stateless singleton shared by every instance of the screen. It writes the switch value under
     * the key AUTO_PRONOUNCE_PREF.
     */
    object AutoPronounceListener : (Boolean) -> Unit {
        override fun invoke(isChecked: Boolean) {
            // switch the shared preference store to the user file before writing
            if (SharedPrefsManager.currentFileName != "pax_user") {
                // Replaces the preferences object and the editor before recording the file name.
                // putBoolean then writes through the new editor, and later SharedPrefsManager
                // callers keep using "pax_user", because nothing switches it back.
                val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
                SharedPrefsManager.sharedPreferences = sharedPreferences
                SharedPrefsManager.editor = sharedPreferences.edit()
                SharedPrefsManager.currentFileName = "pax_user"
            }
            SharedPrefsManager.putBoolean(isChecked, "AUTO_PRONOUNCE_PREF")
        }
    }

    /**
     * EventBus delivers this on the main thread, so the view can be changed directly.
     * event.support chooses VISIBLE or GONE, and the !! requires mFeedbackHistoryRedDot to be in
     * the layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun onReceiveNewNotification(event: CheckNewNotificationResponse) {
        findViewCached<ImageView>(R.id.mFeedbackHistoryRedDot)!!.visibility = if (event.support) View.VISIBLE else View.GONE
    }

    /**
     * The notification check runs on every resume, so the feedback-history red dot can update
     * after returning from another screen. The exposure event is also tracked on each resume.
     */
    override fun onResume() {
        super.onResume()
        launch {
            UserController.checkNewNotification(null)
        }

        AnalysisTracker.checkSourceAndEvent(AnalysisCategory.USER_SETTING, AnalysisEvent.USER_SETTING_ACTIVITY_EXPOSE)
    }

    /**
     * Row codes 0 to 23 are handed to SettingItemClickListener to identify which row was tapped.
     * The values must stay distinct, or two rows would share one code.
     */
    companion object {
        private const val SETTING_ITEM_BACK = 0
        private const val SETTING_ITEM_UPDATE = 1
        private const val SETTING_ITEM_USER_POLICY = 2
        private const val SETTING_ITEM_LOGOUT = 3
        private const val SETTING_ITEM_CLEAR_CACHE = 4
        private const val SETTING_ITEM_FEEDBACK_HISTORY = 5
        private const val SETTING_ITEM_SCORE = 6
        private const val SETTING_ITEM_FEEDBACK = 7
        private const val SETTING_ITEM_USER_INFO = 8
        private const val SETTING_ITEM_ACCOUNT_SECURITY = 9
        private const val SETTING_ITEM_VIP_MANAGE = 10
        private const val SETTING_ITEM_PRIVACY = 11
        private const val SETTING_ITEM_HELP_MANUEL = 12
        private const val SETTING_ITEM_HELP_CENTER = 13
        private const val SETTING_ITEM_ABOUT_PITAYA = 14
        private const val SETTING_ITEM_CONTACT_US = 15
        private const val SETTING_ITEM_ADVANCED_SETTING = 16
        private const val SETTING_ITEM_LANGUAGE = 17
        private const val SETTING_ITEM_THEME = 18
        private const val SETTING_ITEM_PRONOUNCE_PREF = 19
        private const val SETTING_ITEM_CORRECTION_PREF = 20
        private const val SETTING_ITEM_BOOK_PAGE_TURN_TYPE = 21
        private const val SETTING_ITEM_CLEAR_ALL_CORRECT_PHRASE = 22
        private const val SETTING_ITEM_APP_FONT = 23
    }
}
