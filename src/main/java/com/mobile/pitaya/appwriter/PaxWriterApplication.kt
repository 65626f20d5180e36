/*
 * Acts as the application object for the writer flavor. It gives each helper process its own
 * WebView data directory. In the main process only, it restores the saved user, applies the
 * language, starts background initialization and the text segmenter, and schedules a job. An inner
 * lifecycle callback keeps PaxBaseActivity.currentActivity pointing at the resumed activity, which
 * openLoginPage and shareFileToQQ read. The other overrides route navigation to concrete
 * activities and turn login and share requests into Tencent and WeChat SDK requests through
 * QqSdkHelper and WeChatApiHolder.
 */
package com.mobile.pitaya.appwriter

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.webkit.WebView
import androidx.core.content.FileProvider
import com.mobile.shannon.base.BaseLayerDelegate
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.base.utils.ToastUtil as ToastUtils
import com.mobile.shannon.pax.AppUrls
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.common.ShareEventRecorder
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.pay.HuaweiOrderRequest
import com.mobile.shannon.pax.entity.user.UserInfo
import com.mobile.shannon.pax.jobscheduler.JobSchedulerService
import com.mobile.shannon.pax.user.membership.MembershipUpgradeActivity
import com.mobile.shannon.pax.user.setting.AccountSettingActivity
import com.mobile.shannon.pax.util.LanguageUtil as MultiLanguageUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.tauth.Tencent
import jackmego.com.jieba_android.JiebaSegmenter
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PaxWriterApplication : PaxApplication() {

  override val flavor: String = "Writer"
  /**
   * Reads the name once, on first access, from the manifest meta-data key WriterAppName. Any
   * exception, such as missing meta-data, gives null, and so does a missing key; either way the
   * built-in literal is used.
   */
  private val appNameLazy = lazy {
    try {
      PaxApplication.getInstance().packageManager.getApplicationInfo(PaxApplication.getInstance()
          .packageName, PackageManager.GET_META_DATA).metaData.getString("WriterAppName")
    } catch (ignore: Throwable) {
      null
    } ?: "\u706b\u9f99\u679c\u5199\u4f5c\u7248"
  }
  override val appName: String
    get() = appNameLazy.value
  /**
   * One callback instance, registered in onCreate, serves every activity for the life of the
   * process.
   */
  private val lifecycleCallbacks = ActivityTracker()

  override fun attachBaseContext(base: Context?) {
    super.attachBaseContext(base)
    // From API 28, WebView processes may not share a data directory, so each process other than
    // the main one gets a suffix named after itself.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      val processName = getProcessName()
      if (processName != packageName) {
        WebView.setDataDirectorySuffix(processName)
      }
    }
  }

  override fun onCreate() {
    super.onCreate()
    registerActivityLifecycleCallbacks(lifecycleCallbacks)

    // Below API 28 there is no Application.getProcessName, so the name is looked up among running
    // processes by pid. That lookup can give null, which fails the main-process check below and
    // skips all of that setup.
    val processName = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
      manager.runningAppProcesses.firstOrNull { it.pid == Process.myPid() }?.processName
    } else {
      getProcessName()
    }

    // Everything in this block runs only in the main process; helper processes skip user restore,
    // language setup and job scheduling.
    if (processName == packageName) {
      // init user
      if (SharedPrefsManager.currentPrefsName != "pax_user") {
        val context = BaseLayerDelegate.sApplication
        val sharedPreferences =
          context.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
        SharedPrefsManager.sharedPreferences = sharedPreferences
        SharedPrefsManager.editor = sharedPreferences.edit()
        SharedPrefsManager.currentPrefsName = "pax_user"
      }

      val userInfoStr =
        SharedPrefsManager.sharedPreferences.getString("USER_INFO", "")
      // A blank or missing value leaves UserController.userInfo untouched; a non-blank value is
      // parsed as JSON into UserInfo.
      if (!userInfoStr.isNullOrBlank()) {
        val userInfo = Gson().fromJson(userInfoStr, UserInfo::class.java)
        UserController.userInfo = userInfo
      }

      Utils.init(this)
      // Only the language value zh selects Chinese; any other value selects English.
      MultiLanguageUtils.setLocale(
        this,
        if (MultiLanguageUtils.language == "zh") Locale.CHINESE
        else Locale.ENGLISH
      )
      // initBiz runs on the IO dispatcher and is not awaited, so the lines after this one cannot
      // assume it has finished.
      GlobalScope.launch(Dispatchers.IO) {
        initBiz()
      }
      JiebaSegmenter.init(this.applicationContext)

      //       Init JobScheduler
      val serviceComponent =
        ComponentName(sApplication, JobSchedulerService::class.java)
      // Job id 0 with the JobSchedulerService component; scheduling again with the same id
      // replaces the pending job rather than adding a second one.
      val builder = JobInfo.Builder(0, serviceComponent)
      builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
      // Charging and device idle are required, but the 3000 ms override deadline lets the job run
      // once it passes even if those constraints are not met. It cannot start before the 500 ms
      // minimum latency.
      builder.setRequiresCharging(true)
      builder.setRequiresDeviceIdle(true)
      builder.setMinimumLatency((500).toLong())
      builder.setOverrideDeadline((3 * 1000).toLong())
      val info = builder.build()
      val jobScheduler =
        sApplication.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
      jobScheduler.schedule(info)
    }
  }

  /**
   * Reapplies the chosen locale to each new activity and tracks the foreground activity. It is set
   * on resume and cleared on destroy only if the destroyed activity is still the stored one, so
   * destroying a background activity does not wipe a newer foreground one.
   */
  private class ActivityTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
      MultiLanguageUtils.setLocale(
        activity,
        if (MultiLanguageUtils.language == "zh") Locale.CHINESE
        else Locale.ENGLISH
      )
    }

    override fun onActivityDestroyed(activity: Activity) {
      if (PaxBaseActivity.currentActivity == activity) {
        PaxBaseActivity.currentActivity = null
      }
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
      PaxBaseActivity.currentActivity = activity
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }
  }

  override fun openLoginPage() {
    // Returns early when the login screen is already current, so repeated calls do not stack login
    // pages.
    if (PaxBaseActivity.currentActivity is LoginActivityWriter) {
      return
    }

    val intent = Intent(this, LoginActivityWriter::class.java)
    // NEW_TASK is required because this starts from the Application context. CLEAR_TASK drops the
    // existing back stack, so back cannot return to signed-in screens.
    intent.flags =
      Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    startActivity(intent)
  }

  override fun startMainActivity(context: Context?) {
    // With no context given, the application is used. A non-activity context needs NEW_TASK to
    // start an activity. CLEAR_TOP reuses a main screen already in the task by finishing the
    // activities above it.
    val activity = context ?: this
    val intent = Intent(activity, MainActivityWriter::class.java)
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    if (activity !is Activity) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    activity.startActivity(intent)
  }

  override fun openMembershipUpgrade(context: Context?, type: String?, entrance: String?) {
    MembershipUpgradeActivity.MembershipUpgradeLauncher.start(context, type, entrance)
  }

  override fun onAccountEvent(activity: Activity, event: AccountEvent?) {

  }

  override fun onAccountSettings(applicationContext: AccountSettingActivity?) {

  }

  /**
   * Reapplies the in-app language after each configuration change, using the same zh-or-English
   * rule as onCreate.
   */
  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)

    MultiLanguageUtils.setLocale(
      sApplication,
      if (MultiLanguageUtils.language == "zh") Locale.CHINESE
      else Locale.ENGLISH
    )
  }

  override fun onUserLogout() {
    // A cleared session goes back to sign-in, where a forced logout's reason is shown.
    openLoginPage()
  }

  override fun onUserUpdated() {

  }

  override fun onHuaweiOrderRequest(request: HuaweiOrderRequest?) {

  }

  override fun onVipStatusChanged() {

  }

  override fun onPaymentSuccess() {

  }

  override fun onPaymentCancelled() {

  }

  override fun onTokenExpired() {

  }

  override fun onSettingsChanged() {

  }

  override fun onAppUpdateCheck() {

  }

  override fun runIfNotBlank(activity: PaxBaseActivity?, content: String?, start: (() -> Unit)?, success: (() -> Unit)?, error: (() -> Unit)?) {
    // Null or blank content does nothing; otherwise start runs on the IO dispatcher.
    if (!content.isNullOrBlank()) {
      GlobalScope.launch(Dispatchers.IO) {
        start?.invoke()
      }
    }
  }

  override fun handleQQActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
    // Hands the activity result to the Tencent SDK with the shared login listener and returns the
    // SDK's Boolean to the caller.
    return Tencent.onActivityResultData(requestCode, resultCode, data, QqSdkHelper.loginListener)
  }

  override fun handleQQShareResult(requestCode: Int, resultCode: Int, data: Intent?) {
    Tencent.onActivityResultData(requestCode, resultCode, data, QqSdkHelper.shareListener)
  }

  override fun loginWeChat() {
    // Requests WeChat authorization with the user-info scope; nothing here waits for the answer.
    val req = SendAuth.Req()
    req.scope = "snsapi_userinfo"
    req.state = "none"
    WeChatApiHolder.wxApi.sendReq(req)
  }

  override fun loginQQ(activity: PaxBaseActivity?) {
    QqSdkHelper.tencent.login(activity, "all", QqSdkHelper.loginListener)
  }

  override fun restartApp(wrapper: ContextWrapper?) {
    // Starts the splash screen in a fresh task when a wrapper is given. The process kill below
    // runs either way, so a null wrapper just ends the process.
    wrapper?.run {
      val intent = Intent(wrapper, SplashActivityWriter::class.java)
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      wrapper.startActivity(intent)
    }

    Process.killProcess(Process.myPid())
  }

  override fun shareFileToQQ(activity: Activity?, localPath: String?, alertText: String?) {
    // A missing QQ package only shows a toast; the path and file checks below still run.
    val packageInfo = try {
      sApplication.packageManager.getPackageInfo("com.tencent.mobileqq", 0)
    } catch (e: PackageManager.NameNotFoundException) {
      e.printStackTrace()
      null
    }
    if (packageInfo == null) {
      ToastUtils.showToast("\u672a\u68c0\u6d4b\u5230QQ\u5e94\u7528\uff0c\u8bf7\u5148\u5b89\u88c5QQ", false)
    }
    if (localPath.isNullOrBlank()) {
      ToastUtils.showToast(sApplication.getString(R.string.no_path), false)
      return
    }
    val file = File(localPath)
    if (!file.exists()) {
      ToastUtils.showToast(sApplication.getString(R.string.no_path), false)
      return
    }
    val fileIntent = Intent(Intent.ACTION_SEND)
    var uri: Uri
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      fileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
      fileIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
      uri = FileProvider.getUriForFile(sApplication, AppUrls.fileProviderAuthority, file)
    } else {
      uri = Uri.fromFile(file)
    }
    fileIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    fileIntent.setPackage("com.tencent.mobileqq")
    fileIntent.type = if (localPath.endsWith(".txt")) "text/plain" else "*/*"
    fileIntent.putExtra(Intent.EXTRA_STREAM, uri)
    (activity ?: PaxBaseActivity.currentActivity)?.startActivity(
      Intent.createChooser(fileIntent,
          if (alertText.isNullOrBlank()) "" else alertText)
    )
  }

  override fun shareFileToWeChat(localPath: String?, title: String?, description: String?, config: Map<String, String>?) {
    if (localPath.isNullOrBlank()) {
      ToastUtils.showToast(sApplication.getString(R.string.no_path), false)
      return
    }

    try {
      // Recording runs on a coroutine that is not awaited. The surrounding try covers only the
      // launch, so an exception thrown inside record is not caught here. The other share methods
      // repeat this pattern.
      GlobalScope.launch {
        ShareEventRecorder.record(config)
      }
    } catch (e: Throwable) {
    }

    val fileObject = WXFileObject()
    // When the installed WeChat reports an API level at or above the threshold in this check and
    // the device runs Android 7 or later, the file goes as a content Uri, with read permission
    // granted to the WeChat package. Otherwise the raw path is passed.
    if (WeChatApiHolder.wxApi.wxAppSupportAPI >= 0x27000000 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      val uri = FileProvider.getUriForFile(sApplication,
          AppUrls.fileProviderAuthority,
          File(localPath))
      sApplication.grantUriPermission(
          "com.tencent.mm",
          uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
      fileObject.setFilePath(uri.toString())
    } else {
      fileObject.setFilePath(localPath)
    }
    val wxMediaMessage = WXMediaMessage(fileObject)
    var title = title
    // A non-blank title is replaced by the file name after the last slash when the path has one,
    // so /sdcard/a/b.txt gives b.txt. A blank title leaves the message untitled.
    if (!title.isNullOrBlank()) {
      if (!localPath.isBlank() && localPath.contains("/")) {
        title = localPath.substring(localPath.lastIndexOf("/") + 1)
      }
      wxMediaMessage.title = title
    }
    // A blank description is skipped, so the message keeps its default description.
    if (!description.isNullOrBlank()) {
      wxMediaMessage.description = description
    }
    val req = SendMessageToWX.Req()
    req.message = wxMediaMessage
    req.scene = 0
    req.transaction = WeChatApiHolder.appendTimestamp("txt")
    WeChatApiHolder.wxApi.sendReq(req)
  }

  override fun shareImageToQQ(activity: PaxBaseActivity, imageLocalFilePath: String, open: Boolean, config: Map<*, *>?) {
    try {
      GlobalScope.launch {
        ShareEventRecorder.record(config)
      }
    } catch (e: Throwable) {
    }

    val params = Bundle()
    params.putInt("req_type", 5)
    // The image is passed by local path and the same path goes to ShareToQqFileListener. open true
    // sends cflag 2 and false sends 1.
    params.putString("imageLocalUrl", imageLocalFilePath)
    params.putInt("cflag", if (!open) 1 else 2)
    QqSdkHelper.tencent.shareToQQ(activity, params, ShareToQqFileListener(imageLocalFilePath))
  }

  override fun shareImageToWeChat(bmp: Bitmap, scene: Boolean, config: Map<String, String>?) {
    try {
      GlobalScope.launch {
        ShareEventRecorder.record(config)
      }
    } catch (e: Throwable) {
    }

    val imgObj = WXImageObject(bmp)
    val msg = WXMediaMessage()
    msg.mediaObject = imgObj
    // The 80x80 thumbnail is scaled from bmp before bmp is recycled; swapping these two lines
    // would scale an already recycled bitmap.
    val thumbBmp = Bitmap.createScaledBitmap(bmp, 80, 80, true)
    bmp.recycle()
    // thumbData holds the thumbnail as PNG bytes at quality 100.
    msg.thumbData = thumbBmp?.let {
      val baos = ByteArrayOutputStream()
      it.compress(Bitmap.CompressFormat.PNG, 100, baos)
      baos.toByteArray()
    }
    val req = SendMessageToWX.Req()
    req.transaction = WeChatApiHolder.appendTimestamp("img")
    req.message = msg
    // true posts to the Timeline scene and false to a Session scene; shareWebpageToWeChat uses the
    // same mapping.
    req.scene = if (scene)
      SendMessageToWX.Req.WXSceneTimeline
    else
      SendMessageToWX.Req.WXSceneSession
    WeChatApiHolder.wxApi.sendReq(req)
  }

  override fun shareWebpageToWeChat(webpageUrl: String?, title: String?, description: String?, scene: Boolean, config: Map<String, String>?) {
    try {
      GlobalScope.launch {
        ShareEventRecorder.record(config)
      }
    } catch (e: Throwable) {
    }

    val webpage = WXWebpageObject()
    webpage.webpageUrl = webpageUrl
    val msg = WXMediaMessage(webpage)
    msg.title = title
    msg.description = description
    // The thumbnail is always the bundled about drawable. If decoding returns null, thumbData
    // stays null.
    val bmp = BitmapFactory.decodeResource(sApplication.resources, R.drawable.about)
    msg.thumbData = bmp?.let {
      val baos = ByteArrayOutputStream()
      it.compress(Bitmap.CompressFormat.PNG, 100, baos)
      baos.toByteArray()
    }
    val req = SendMessageToWX.Req()
    req.transaction = WeChatApiHolder.appendTimestamp("webpage")
    req.message = msg
    req.scene = if (scene)
      SendMessageToWX.Req.WXSceneTimeline
    else
      SendMessageToWX.Req.WXSceneSession
    WeChatApiHolder.wxApi.sendReq(req)
  }

  override fun shareWebpageToQQ(activity: Activity?, webpageUrl: String?, title: String?, description: String?, open: Boolean, config: Map<String, String>?) {
    try {
      GlobalScope.launch {
        ShareEventRecorder.record(config)
      }
    } catch (e: Throwable) {
    }

    val params = Bundle()
    // req_type 1 here, unlike 5 in shareImageToQQ, sends title, summary and target URL instead of
    // an image path. cflag follows the same open mapping as the image share.
    params.putInt("req_type", 1)
    params.putString("title", title)
    params.putString("summary", description)
    params.putString("targetUrl", webpageUrl)
    params.putInt("cflag", if (!open) 1 else 2)
    QqSdkHelper.tencent.shareToQQ(activity, params, ShareToQqLogListener())
  }
}
