/*
 * The abstract application that each edition completes through its abstract members, such as its
 * flavor, its name and the login, payment and share hooks. It puts itself into the static slots in
 * attachBaseContext. Every companion accessor reads the lateinit instance, so the accessors work
 * only after that call and throw before it. Most public methods are aliases that forward to a few
 * abstract hooks, so changing a hook changes every alias built on it. The edition checks follow
 * from flavor and from the fixed answers of isOverseas and isPitayaApp.
 */
package com.mobile.shannon.pax

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import com.mobile.pitaya.appwriter.AliPayHelper
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.entity.pay.HuaweiOrderRequest
import com.mobile.shannon.pax.user.setting.AccountSettingActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.util.language

/**
 * The application of every edition. The edition (flavor) supplies its name, its pages and the
 * third-party logins and shares; the shared code reaches them through the members here.
 */
abstract class PaxApplication : Application() {

  /**
   * The edition checks compare it with "Writer" and "Reader" exactly, case included; getAppType
   * gives it in lower case, e.g. "Writer" -> "writer".
   */
  abstract val flavor: String

  abstract val appName: String

  /**
   * Sent to onAccountEvent by onLoginSuccess (LOGIN) and by clearUserState (LOGOUT).
   */
  enum class AccountEvent { LOGIN, LOGOUT }

  /**
   * Fills the static slots before any component of the app is created, so code that reads them at
   * startup finds them set.
   */
  override fun attachBaseContext(base: Context?) {
    super.attachBaseContext(base)
    sApplication = this
    instance = this
    // Lets base-layer code, such as CoroutineUtils.createOpenFileIntent, reach the app through
    // BaseLayerDelegate.
    BaseLayerDelegate.sApplication = this
    // The manifest's theme reaches activities only; views inflated with this context (the floating
    // windows) take the app's attributes from it.
    setTheme(R.style.AppTheme)
  }

  /**
   * Kept apart from attachBaseContext(Context): a caller that passes a screen asks for the app to
   * come up again with the new settings.
   */
  fun attachBaseContext(wrapper: ContextWrapper) = restartApp(wrapper)

  abstract fun openLoginPage()

  abstract fun startMainActivity(context: Context?)

  abstract fun openMembershipUpgrade(context: Context?, type: String?, entrance: String?)

  abstract fun onAccountEvent(activity: Activity, event: AccountEvent?)

  abstract fun onAccountSettings(applicationContext: AccountSettingActivity?)

  abstract fun onUserLogout()

  abstract fun onUserUpdated()

  abstract fun onHuaweiOrderRequest(request: HuaweiOrderRequest?)

  abstract fun onVipStatusChanged()

  abstract fun onPaymentSuccess()

  abstract fun onPaymentCancelled()

  abstract fun onTokenExpired()

  abstract fun onSettingsChanged()

  abstract fun onAppUpdateCheck()

  abstract fun runIfNotBlank(activity: PaxBaseActivity?, content: String?, start: (() -> Unit)?, success: (() -> Unit)?, error: (() -> Unit)?)

  abstract fun handleQQActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

  abstract fun handleQQShareResult(requestCode: Int, resultCode: Int, data: Intent?)

  abstract fun loginWeChat()

  abstract fun loginQQ(activity: PaxBaseActivity?)

  /**
   * Reached both from the attachBaseContext overload that takes a ContextWrapper and from restart.
   */
  abstract fun restartApp(wrapper: ContextWrapper?)

  abstract fun shareFileToQQ(activity: Activity?, localPath: String?, alertText: String?)

  abstract fun shareFileToWeChat(localPath: String?, title: String?, description: String?, config: Map<String, String>?)

  /**
   * shareImage passes false here when its open argument is null, although its own default for open
   * is true.
   */
  abstract fun shareImageToQQ(activity: PaxBaseActivity, imageLocalFilePath: String, open: Boolean = true, extras: Map<*, *>? = null)

  abstract fun shareImageToWeChat(bmp: Bitmap, scene: Boolean, config: Map<String, String>?)

  abstract fun shareWebpageToWeChat(webpageUrl: String?, title: String?, description: String?, scene: Boolean, config: Map<String, String>?)

  abstract fun shareWebpageToQQ(activity: Activity?, webpageUrl: String?, title: String?, description: String?, open: Boolean, config: Map<String, String>?)

  /**
   * Renamed on the JVM because the abstract appName property already produces a getter named
   * getAppName.
   */
  @JvmName("appNameText")
  fun getAppName(): String = appName

  // Calls that the screens make for their side effects; this edition has no work for them.

  fun preInit() {
  }

  fun ensureInitialized() {
  }

  fun refreshState() {
  }

  fun checkState() {
  }

  fun checkAppState() {
  }

  fun httpHelper() {
  }

  fun preferenceHelper() {
  }

  fun onActivityActive() {
  }

  // Editions and the device

  fun isWriterEdition(): Boolean = flavor == "Writer"

  fun isReaderEdition(): Boolean = flavor == "Reader"

  fun isPitayaApp(): Boolean = true

  /**
   * Fixed at false, so isOverseaVersion, isGlobalEdition, checkRegion and hideThirdSDKListMenu are
   * false, and isThirdPartyLoginAvailable is true.
   */
  fun isOverseas(): Boolean = false

  fun isOverseaVersion(): Boolean = isOverseas()

  fun isGlobalEdition(): Boolean = isOverseas()

  fun isThirdPartyLoginAvailable(): Boolean = !isOverseas()

  fun isShannonTheme(): Boolean = false

  fun isSimpleUserMode(): Boolean = false

  /**
   * Follows isSimpleUserMode, so it is false here.
   */
  fun checkSimpleVipLevel(): Boolean = isSimpleUserMode()

  fun isFeatureEnabled(): Boolean = true

  fun isShowGuide(): Boolean = false

  fun getShowTips(): Boolean = false

  val hideThirdSDKListMenu: Boolean
    get() = isOverseas()

  fun isPad(): Boolean = DeviceHelper.isPad

  fun getAppType(): String = flavor.lowercase()

  /**
   * This getter, getCurrentLocale, getLocaleTag and checkLanguage all return the same language
   * value, read again on each call.
   */
  val appLanguage: String
    get() = language

  fun getCurrentLocale(): String = language

  fun getLocaleTag(): String = language

  fun checkLanguage() = language

  fun checkRegion() = isOverseas()

  fun checkChannel() = isPitayaApp()

  // The account

  fun navigateToLogin(context: Context?) = openLoginPage()

  /**
   * The screen in front hears about the login before the user hook runs. With no current screen,
   * only onUserUpdated runs.
   */
  fun onLoginSuccess() {
    PaxBaseActivity.currentActivity?.let { onAccountEvent(it, AccountEvent.LOGIN) }
    onUserUpdated()
  }

  /**
   * Same order as onLoginSuccess: the current screen gets LOGOUT first, then onUserLogout runs.
   */
  fun clearUserState() {
    PaxBaseActivity.currentActivity?.let { onAccountEvent(it, AccountEvent.LOGOUT) }
    onUserLogout()
  }

  /** A third-party account bound to a phone is signed in: the bind screen gives way to the main screen. */
  fun handleBindSuccess(result: Any?) {
    // Runs before the type check, so the user is refreshed even when result is not an Activity.
    // Only an Activity result is replaced by the main screen and finished.
    onUserUpdated()
    (result as? Activity)?.let { startMainActivity(it); it.finish() }
  }

  /**
   * The activity is not used; leaving the phone bind only refreshes the user.
   */
  fun exitBindPhone(activity: Activity?) = onUserUpdated()

  fun requestAuth() = loginWeChat()

  fun requestAuthWithActivity(activity: PaxBaseActivity?) = loginQQ(activity)

  fun bindWechat() = loginWeChat()

  fun bindQq(activity: PaxBaseActivity?) = loginQQ(activity)

  /** This edition signs in with no Google account: the bind ends at once, its loading closed, with a toast. */
  fun bindGoogle(activity: Activity?) {
    // Closes the loading dialog opened for the bind, so the screen is not left waiting behind the
    // toast.
    DialogUtil.dismissLoading()
    ToastUtil.showToast(getString(R.string.google_sign_in_unavailable), false)
  }

  fun restart(wrapper: ContextWrapper?) = restartApp(wrapper)

  // Membership and payment: every entrance opens the upgrade page with its source

  fun showMembership(context: Context?, source: String?, entrance: String?) = openMembershipUpgrade(context, source, entrance)

  fun openMembershipPage(context: Context?, source: String?, entrance: String?) = openMembershipUpgrade(context, source, entrance)

  fun showMembershipUpgradePage(context: Context?, source: String?, entrance: String?) = openMembershipUpgrade(context, source, entrance)

  fun showVipGuideDialog(context: Context?, source: String?, entrance: String?) = openMembershipUpgrade(context, source, entrance)

  fun showUpgradeDialog(context: Context?, source: String?, entrance: String?) = openMembershipUpgrade(context, source, entrance)

  fun showFeatureDialog(context: Context?, source: String?, entrance: String?) = openMembershipUpgrade(context, source, entrance)

  fun openFeaturePage(context: Context?, source: String?, entrance: String?) = openMembershipUpgrade(context, source, entrance)

  fun openRechargePage(context: Context?, source: String?, entrance: String?) = openMembershipUpgrade(context, source, entrance)

  fun startPurchase(context: Context?, source: String?, entrance: String?) = openMembershipUpgrade(context, source, entrance)

  /**
   * Like each neighbour, it opens the upgrade page with source as the type; it records no event
   * itself.
   */
  fun trackEvent(context: Context?, source: String?, entrance: String?) = openMembershipUpgrade(context, source, entrance)

  fun openTitledPage(context: Context?, source: String?, entrance: String?) = openMembershipUpgrade(context, source, entrance)

  fun openSource(context: Context?, source: String?, entrance: String?) = openMembershipUpgrade(context, source, entrance)

  fun openSampleFile(context: Context?, source: String?, entrance: String?) = openMembershipUpgrade(context, source, entrance)

  /**
   * Hands the request to the edition's onHuaweiOrderRequest unchanged.
   */
  fun createHuaweiOrder(request: HuaweiOrderRequest?) = onHuaweiOrderRequest(request)

  /**
   * A null order calls onFail at once and never reaches AliPayHelper. Note that AliPayHelper takes
   * the callbacks in the order success, cancel, fail, which differs from this method's parameter
   * order.
   */
  fun payByAlipay(activity: Activity?, orderInfo: String?, onFail: () -> Unit, onCancel: () -> Unit, onSuccess: () -> Unit) {
    if (orderInfo == null) {
      onFail()
      return
    }
    AliPayHelper.aliPay(activity, orderInfo, onSuccess, onCancel, onFail)
  }

  /**
   * Same behaviour as payByAlipay; pay below forwards the same way.
   */
  fun startAlipay(activity: Activity?, orderInfo: String?, onFail: () -> Unit, onCancel: () -> Unit, onSuccess: () -> Unit) =
    payByAlipay(activity, orderInfo, onFail, onCancel, onSuccess)

  fun pay(activity: Activity?, orderInfo: String?, onFail: () -> Unit, onCancel: () -> Unit, onSuccess: () -> Unit) =
    payByAlipay(activity, orderInfo, onFail, onCancel, onSuccess)

  // Results that screens hand back after a QQ login or share

  fun handleActivityResult() {
  }

  /**
   * Both overloads that take codes go to handleQQShareResult; handleQQActivityResult is not called
   * by either of them.
   */
  fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = handleQQShareResult(requestCode, resultCode, data)

  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = handleQQShareResult(requestCode, resultCode, data)

  // Shares. An image shared to QQ with open false goes to QZone; scene true is the WeChat moments.

  fun shareBitmap(bmp: Bitmap, scene: Boolean, config: Map<String, String>?) = shareImageToWeChat(bmp, scene, config)

  fun shareBitmapToWechat(bmp: Bitmap, scene: Boolean, config: Map<String, String>?) = shareImageToWeChat(bmp, scene, config)

  fun shareToWeChat(bmp: Bitmap, scene: Boolean, config: Map<String, String>?) = shareImageToWeChat(bmp, scene, config)

  fun shareToWeChat(webpageUrl: String?, title: String?, description: String?, scene: Boolean, config: Map<String, String>?) =
    shareWebpageToWeChat(webpageUrl, title, description, scene, config)

  fun shareLink(webpageUrl: String?, title: String?, description: String?, scene: Boolean, config: Map<String, String>?) =
    shareWebpageToWeChat(webpageUrl, title, description, scene, config)

  /**
   * Same call as shareToQZone; the two differ only in the default for open, which is true here and
   * false there.
   */
  fun shareToQQ(activity: Activity?, webpageUrl: String?, title: String?, description: String?, open: Boolean = true, extra: Map<String, String>? = null) =
    shareWebpageToQQ(activity, webpageUrl, title, description, open, extra)

  fun shareToQZone(activity: Activity?, webpageUrl: String?, title: String?, description: String?, open: Boolean = false, extra: Map<String, String>? = null) =
    shareWebpageToQQ(activity, webpageUrl, title, description, open, extra)

  /**
   * Always sends open true and no config.
   */
  fun shareToPlatform(activity: Activity?, webpageUrl: String?, title: String?, description: String?) =
    shareWebpageToQQ(activity, webpageUrl, title, description, true, null)

  /**
   * A null open becomes false, which sends the image to QZone; leaving the argument out gives
   * true. For example, shareImage(a, p, null) reaches shareImageToQQ(a, p, false, null).
   */
  fun shareImage(activity: PaxBaseActivity, path: String, open: Boolean? = true, reportParams: Map<*, *>? = null) =
    shareImageToQQ(activity, path, open ?: false, reportParams)

  fun shareImageFile(activity: PaxBaseActivity, path: String, open: Boolean? = true, reportParams: Map<*, *>? = null) =
    shareImage(activity, path, open, reportParams)

  fun shareLocalImage(activity: PaxBaseActivity, path: String, open: Boolean? = true, reportParams: Map<*, *>? = null) =
    shareImage(activity, path, open, reportParams)

  fun shareImageToPlatform(activity: PaxBaseActivity, path: String, open: Boolean? = true, content: Map<*, *>? = null) =
    shareImage(activity, path, open, content)

  fun shareImageToQZone(activity: PaxBaseActivity, path: String, open: Boolean = false, extras: Map<*, *>? = null) =
    shareImageToQQ(activity, path, open, extras)

  /**
   * Passes the file to shareFileToQQ unchanged.
   */
  fun shareByActivity(activity: Activity?, path: String?, alertText: String?) = shareFileToQQ(activity, path, alertText)

  /**
   * Despite the upload name, it passes the file and its texts to shareFileToWeChat.
   */
  fun uploadFile(path: String?, title: String?, description: String?, config: Map<String, String>?) =
    shareFileToWeChat(path, title, description, config)

  /** Screens that leave on their own drop out of the current-screen slot. */
  object ActivityStack {
    // Uses equals against the current screen, so removing a screen that is not current leaves the
    // slot unchanged.
    fun removeActivity(activity: Activity) {
      if (PaxBaseActivity.currentActivity == activity) {
        PaxBaseActivity.currentActivity = null
      }
    }
  }

  companion object {
    /**
     * Set together with instance in attachBaseContext, so both always hold the same object.
     */
    lateinit var sApplication: PaxApplication

    lateinit var instance: PaxApplication

    /** Tells one run of the app from another in reports; fixed when the process starts. */
    val launchId: Long = System.currentTimeMillis()

    /**
     * Exposes ActivityStack through the companion so that callers can reach removeActivity there.
     */
    val activityManager = ActivityStack

    /**
     * Each accessor below returns the same instance and throws if attachBaseContext has not run
     * yet. The JvmName avoids a clash with the getter that the instance property produces.
     */
    @JvmName("instanceOf")
    fun getInstance(): PaxApplication = instance

    fun instance(): PaxApplication = instance

    fun get(): PaxApplication = instance

    fun application(): PaxApplication = instance

    @JvmName("applicationOf")
    fun getApplication(): PaxApplication = instance

    /**
     * Returns the application itself, whose pay and payByAlipay methods carry out the payments.
     */
    fun payHelper(): PaxApplication = instance

    val pitayaApp: PaxApplication
      get() = instance

    val INSTANCE: PaxApplication
      get() = instance

    val sInstance: PaxApplication
      get() = instance

    val shared: PaxApplication
      get() = instance

    val app: PaxApplication
      get() = instance

    /**
     * Renamed because the app property's getter already takes the JVM name getApp; appContextOf
     * and contextOf below are renamed for the same reason, against appContext and context.
     */
    @JvmName("appOf")
    fun getApp(): PaxApplication = instance

    val appContext: PaxApplication
      get() = instance

    fun appContext(): PaxApplication = instance

    @JvmName("appContextOf")
    fun getAppContext(): PaxApplication = instance

    val context: PaxApplication
      get() = instance

    fun context(): PaxApplication = instance

    @JvmName("contextOf")
    fun getContext(): PaxApplication = instance
  }
}
