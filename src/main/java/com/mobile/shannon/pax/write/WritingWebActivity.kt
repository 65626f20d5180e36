/*
 * Hosts a web-based document editor in a WebView and builds its start URL from document ids,
 * stored preferences and device info. The companion's launch helpers assemble the query string and
 * pass it, with the serialized document when there is one, as Intent extras. Lifecycle callbacks
 * fetch the prior writing time, measure each visible span between onResume and onPause, and report
 * it. Overrides of base hooks handle image picking, sharing, orientation, version storage and
 * closing, and talk to the page through the JS bridge. SharedPrefsManager is a shared singleton
 * whose active file is switched before each read or write, so every access must follow the call
 * that selects its file.
 */
package com.mobile.shannon.pax.write

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import com.google.gson.Gson
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxWebViewClient
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.appfunc.EnvConfig as EnvironmentConfig
import com.mobile.shannon.pax.appfunc.UrlParser
import com.mobile.shannon.pax.common.reportWriteTime
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.DiscoverController
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.discover.RecentRecord
import com.mobile.shannon.pax.entity.doc.H5CallbackResponse
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.doc.SharePaxDocResponse
import com.mobile.shannon.pax.entity.event.WritingManualSaveEvent
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.common.DeltaFile
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.share.DocH5ShareInfo
import com.mobile.shannon.pax.floatball.FloatWindowManager
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.web.BaseWebViewActivity
import com.mobile.shannon.pax.web.PaxJsBridge
import com.mobile.shannon.pax.web.PaxWebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.mobile.shannon.base.BaseLayerDelegate
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.view.setGone

class WritingWebActivity : BaseWebViewActivity() {

    /**
     * Wall-clock time set on each resume; onPause subtracts it to get the span just ended, so it
     * is 0 until the first resume.
     */
    var lastResumeTime = 0L
    /**
     * Filled by the fetchUserInfoForWriting callback in onCreate and compared against 30 minutes
     * there.
     */
    var activeMillis = 0L
    /**
     * 30 × 60 × 1000 = 1,800,000 ms.
     */
    val idleTimeoutMs = 30 * 60 * 1000L
    /**
     * Set only by close(); finish() checks it to decide whether to report a recent record and
     * notify the editor before closing.
     */
    private var dirty = false
    private val pageName = "写作页"

    override fun getTitleBar(): View? = null

    override fun getLayoutId() = R.layout.activity_web_writing

    /**
     * Parsed once, on first access, from the "PAX_DOC" extra; null when that extra is absent, as
     * with launchWritingPage.
     */
    val doc by lazy {
        intent.getStringExtra("PAX_DOC")?.let { PaxDoc.fromJson(it) }
    }

    override fun getWebView2(): PaxWebView = findViewById(R.id.mWebView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays true until finish() clears it.
        PaxDocController.isLoading = true
        launch {
            UserController.fetchUserInfoForWriting {
                activeMillis = it
                // Example: a fetched value of 1,200,000 ms (20 minutes) is below 1,800,000, so the
                // counting coroutine starts on the main thread; at 1,800,000 or more it does not.
                if (activeMillis < 30 * 60 * 1000) {
                    this@WritingWebActivity.launch(Dispatchers.Main) { CountTimeCoroutine(this@WritingWebActivity).countTime() }
                }
            }
        }
    }

    /**
     * Only the first picked path is used; with an empty result or a blank path nothing is uploaded
     * and callback is never invoked.
     */
    override fun fetchString(info: String?, callback: (String) -> Unit) {
        AppFunctionHelper.pickSingleImage(this) {
            if (!it.isNullOrEmpty()) {
                val path = it[0]
                if (!path.isNullOrBlank()) {
                    try {
                        launch {
                            getWebView2().uploadImg(info, path, callback)
                        }
                    } catch (e: Throwable) {
                        Log.e("pitaya", "uploadImg error.")
                    }
                }
            }
        }
    }

    /**
     * Besides marking the page dirty, stores SP_FIRST_SHOW as false in pax_biz, so later URLs from
     * buildParams carry guide=0.
     */
    override fun close() {
        dirty = true
        switchSharedPreferences("pax_biz")
        SharedPrefsManager.put(false, "SP_FIRST_SHOW")
    }

    /**
     * When dirty, the recent record uses the pax id mapped from the current URL's localId
     * parameter. super.finish() then runs only inside the LEAVE bridge callback, on the UI thread,
     * so the activity stays open until the page answers.
     */
    override fun finish() {
        PaxDocController.isLoading = false
        if (dirty) {
            val recentRecord = RecentRecord(
                type = PaxFileType.DELTA.requestType,
                res_id = PaxDocController.getPaxIdByLocalId(UrlParser.parseUrl(url).params?.get("localId"))
                    .toString()
            )
            DiscoverController.reportRecent(recentRecord)
            getWebView2().jsBridge?.postMessage2WebView(PaxJsBridge.EditorEventType.LEAVE, null) { _, _ ->
                runOnUiThread {
                    super.finish()
                }
            }
        } else {
            super.finish()
        }
    }

    override fun initData() {
        // The page is loaded first; on systems below API 26 a warning dialog is shown on top, but
        // loading is not stopped.
        loadUrl2()

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // 低于8.0的Android系统不支持写作功能！
            DialogUtil.showConfirmDialogDefaults(
                this,
                getString(R.string.system_os_version_low),
                getString(R.string.system_os_version_low_writing_hint),
                getString(R.string.confirm),
                null
            ) {}
        }
    }

    override fun initViews() {
        val application = PaxApplication.getInstance()
        getWebView2().apply {
            webViewClient = PaxWebViewClient(application)
            settings.apply {
                // File access stays enabled while the two cross-origin file-URL permissions are
                // turned off.
                allowFileAccess = true
                allowFileAccessFromFileURLs = false
                allowUniversalAccessFromFileURLs = false
            }
        }

        // Creates the float ball if needed and then hides it while the editor is shown.
        FloatWindowManager.ensureFloatBall()
        FloatWindowManager.floatBall?.setGone(true)

        if (DeviceHelper.isDarkMode()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window?.statusBarColor = Color.parseColor("#222224")
                // Assigning systemUiVisibility replaces all flags with this one: dark mode gets
                // dark navigation-bar icons, light mode (below) gets dark status-bar icons.
                window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window?.statusBarColor = Color.WHITE
                window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }

        // Base setup runs after the custom client, settings and bar colours are already applied.
        super.initViews()

        Log.i("WritingWebActivity", "mUrl=$url")
    }

    fun initListener() {
    }

    override fun getPageName() = pageName

    /** Opens the editor again on the same document with the chosen AI function. */
    fun onAIFunctionSelected(functionType: String) {
        // The regex removes every existing "&ai=value" pair before one is appended. Since
        // buildParams always emits "&ai=$ai", a URL ending "&ai=null&x=1" given "polish" becomes
        // "...&x=1&ai=polish".
        getWebView2().loadUrl(url.replace(Regex("&ai=[^&]*"), "") + "&ai=$functionType")
    }

    override fun onOrientationChanged() {
        // Portrait maps to "vertical" and any other lastOrientation value to "horizontal"; no
        // reply callback is passed.
        getWebView2().jsBridge?.postMessage2WebView(
            PaxJsBridge.EditorEventType.SCREEN_ORIENTATION_CHANGED,
            if (lastOrientation == Configuration.ORIENTATION_PORTRAIT) "vertical" else "horizontal",
            null
        )
    }

    /**
     * If the intent's document already has a non-blank share URL, it is shared directly, renamed
     * to the page's title when that is non-blank. Otherwise the document is fetched by info.id and
     * shared through ShareResponseCallback. info.id must be non-null, since !! throws otherwise.
     */
    override fun shareDoc(info: DocH5ShareInfo) {
        if (doc != null) {
            if (!(doc?.metadata as? DeltaFile)?.shareUrl.isNullOrBlank()) {
                val currentDoc = doc
                if (currentDoc != null) {
                    if (!info?.title.isNullOrBlank()) {
                        (currentDoc.metadata as? DeltaFile)?.name = info?.title.toString()
                    }
                    runOnUiThread {
                        currentDoc.share(this, false)
                    }
                }
                return
            }
        }

        launch {
            PaxDocController.fetchDoc(
                info?.id!!.toLong(),
                ShareResponseCallback(this@WritingWebActivity, info)
            )
        }
    }

    /**
     * Nothing is displayed here: a non-blank message is stored under WRITING_H5_PAGE_VERSION in
     * pax_common, and buildParams reads it back as the version parameter. Null or blank input is
     * ignored.
     */
    override fun showToast(message: String?) {
        if (!message.isNullOrBlank()) {
            switchSharedPreferences("pax_common")
            SharedPrefsManager.put(message.toString(), "WRITING_H5_PAGE_VERSION")
        }
    }

    override fun getCurrentUrl(): String? {
        // Returns the document's title rather than a URL, and null when no document was passed in.
        return doc?.metadata?.title()
    }

    override fun openUrl(orientation: String?) {
        // Null or unknown values fall to the else branch: portrait on phones and unspecified on
        // pads.
        requestedOrientation = when (orientation) {
            "vertical" -> {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }

            "horizontal" -> {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }

            "unspecified" -> {
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }

            else -> {
                if (!DeviceHelper.isPad) {
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                }
            }
        }

        // The chosen value is persisted in pax_common under WRITING_ACTIVITY_ORIENTATION.
        switchSharedPreferences("pax_common")
        SharedPrefsManager.put(requestedOrientation, "WRITING_ACTIVITY_ORIENTATION")
    }

    override fun onPause() {
        super.onPause()
        // 本次编辑器写作持续时长
        val duration = System.currentTimeMillis() - lastResumeTime
        if (duration > 0) {
            try {
                GlobalScope.launch {
                    reportWriteTime(duration)
                }
            } catch (e: Throwable) {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Resetting on every resume makes each pause report only the latest visible span.
        lastResumeTime = System.currentTimeMillis()
        // The string templates turn a missing title or paxId into the text "null".
        AnalysisTracker.checkSourceAndEvent(
            AnalysisCategory.WRITE, AnalysisEvent.WRITING_WEB_ACTIVITY_EXPOSE,
            listOf("${(doc?.metadata?.title())}", "${doc?.paxId}")
        )
    }

    /**
     * EventBus delivers this on the main thread; the page's reply to MANUAL_SAVE is routed to
     * ManualSaveCallback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveWritingManualSaveEvent(event: WritingManualSaveEvent) {
        getWebView2().jsBridge?.postMessage2WebView(PaxJsBridge.EditorEventType.MANUAL_SAVE, null, ManualSaveCallback(event))
    }

    /**
     * Parses the first argument as H5CallbackResponse JSON and hands it to the event's
     * onSavedCallback. Null or blank replies are dropped, the second argument is ignored, and
     * malformed JSON makes Gson throw.
     */
    class ManualSaveCallback(private val event: WritingManualSaveEvent) :
        Function2<Any?, String?, Unit> {
        override fun invoke(p1: Any?, p2: String?) {
            if (p1 != null && p1.toString().isNotBlank()) {
                event.onSavedCallback?.invoke(Gson().fromJson(p1.toString(), H5CallbackResponse::class.java))
            }
        }
    }

    companion object UrlBuilder {
        // Points SharedPrefsManager at the given preferences file if it is not the current one.
        private fun switchSharedPreferences(name: String) {
            // The preferences and their editor are replaced together, so later SharedPrefsManager
            // puts go to the named file.
            if (SharedPrefsManager.currentSpName != name) {
                val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences(name, Context.MODE_PRIVATE)
                SharedPrefsManager.sharedPreferences = sharedPreferences
                SharedPrefsManager.editor = sharedPreferences.edit()
                SharedPrefsManager.currentSpName = name
            }
        }

        /**
         * Example with id=42 and no localId: "&id=42" is appended, then pendingDocs is searched
         * for a DeltaFile with id 42. If its localId is "abc", "&localId=abc" follows; otherwise
         * getLocalIdByPaxId(42) supplies it. With only a localId, an id is added only when the
         * matching pending doc has a positive paxId.
         */
        fun buildParams(
            id: Long? = null,
            pid: Long? = PaxFolderType.WORK.id,
            localId: String? = null,
            ai: String? = null
        ): String {
            val params = StringBuffer("")
            if (id != null && id > 0) {
                params.append("&id=$id")
            } else if (localId.isNullOrBlank().not() && (id == null || id <= 0)) {
                val doc = PaxDocController.pendingDocs.firstOrNull {
                    (it.metadata as? DeltaFile)?.localId == localId
                }
                if (doc?.paxId != null && doc.paxId > 0) {
                    params.append("&id=${doc.paxId}")
                }
            }
            if (!localId.isNullOrBlank()) {
                params.append("&localId=$localId")
            } else if (id != null && id > 0 && localId.isNullOrBlank()) {
                val doc = PaxDocController.pendingDocs.firstOrNull {
                    (it.metadata as? DeltaFile)?.id == id
                }
                val docLocalId = (doc?.metadata as? DeltaFile)?.localId
                if (docLocalId.isNullOrBlank()) {
                    params.append("&localId=${PaxDocController.getLocalIdByPaxId(id)}")
                } else {
                    params.append("&localId=${(doc?.metadata as? DeltaFile)?.localId}")
                }
            }

            // Each read below goes through SharedPrefsManager.sharedPreferences, so it must come
            // straight after the call that selects its file: SP_FIRST_SHOW after initBizPrefs
            // (default true, giving guide=1), the version after initCommonPrefs (default empty),
            // and the correction preference after switching to pax_user.
            SharedPrefsManager.initBizPrefs()
            val firstShow = SharedPrefsManager.sharedPreferences.getBoolean("SP_FIRST_SHOW", true)
            params
                .append("&guide=${if (firstShow) "1" else "0"}")
                .append("&pid=${pid ?: PaxFolderType.WORK.id}")
            SharedPrefsManager.initCommonPrefs()
            params
                .append("&version=${SharedPrefsManager.sharedPreferences.getString("WRITING_H5_PAGE_VERSION", "")}")
                .append("&client_version=${DeviceHelper.getDeviceInfo()?.apkVersionName}")
            switchSharedPreferences("pax_user")
            // Defaults to BRITISH_ENGLISH, which is sent lowercased as "british_english"; a null
            // ai is sent as "ai=null".
            val correction = SharedPrefsManager.sharedPreferences.getString("CORRECTION_PREF", "BRITISH_ENGLISH")
                ?: "BRITISH_ENGLISH"
            params
                .append("&correction_pref=${correction.lowercase()}")
                .append("&ai=$ai")
            return params.toString()
        }

        /**
         * The URL is the share endpoint, then the base query, then buildParams. The document is
         * stored as JSON under PAX_DOC so the lazy doc property can restore it. isPopper starts
         * the activity in a new task, which Android requires when context is not an Activity.
         */
        fun launchWithDoc(
            context: Context,
            doc: PaxDoc? = null,
            pid: Long? = PaxFolderType.WORK.id,
            ai: String? = null,
            isPopper: Boolean = false
        ) {
            val intent = Intent(context, WritingWebActivity::class.java).apply {
                putExtra(
                    "WEB_VIEW_URL",
                    "${EnvironmentConfig.getShareUrl()}?${BaseWebViewActivity.buildQuery(null)}${
                        buildParams(
                            doc?.paxId,
                            pid,
                            (doc?.metadata as? DeltaFile)?.localId,
                            ai
                        )
                    }"
                )
                putExtra("WEB_TITLE", "")
                putExtra("PAX_DOC", doc?.toJson())
                if (isPopper) {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            }
            context.startActivity(intent)
        }

        /**
         * No PAX_DOC extra is set, so in the opened activity doc is null: shareDoc always fetches,
         * and getCurrentUrl returns null.
         */
        fun launchWritingPage(context: Context, id: Long, pid: Long? = PaxFolderType.WORK.id, ai: String? = null) {
            val intent = Intent(context, WritingWebActivity::class.java).apply {
                putExtra(
                    "WEB_VIEW_URL",
                    "${EnvironmentConfig.getShareUrl()}?${BaseWebViewActivity.buildQuery(null)}${buildParams(id, pid, null, ai)}"
                )
                putExtra("WEB_TITLE", "")
            }
            context.startActivity(intent)
        }
    }

    /**
     * Shares only when the response is a SharePaxDocResponse with a non-blank url and info is
     * present. It builds a fresh PaxDoc from info's id and title and runs on the UI thread.
     */
    class ShareResponseCallback(private val activity: WritingWebActivity, private val info: DocH5ShareInfo?) :
        Function1<Any?, Unit> {
        override fun invoke(p1: Any?) {
            activity.runOnUiThread {
                val url = (p1 as? SharePaxDocResponse)?.url
                if (info != null && !url.isNullOrBlank()) PaxDoc(PaxFileType.DELTA.requestType, info.id.toLong(), metadata = DeltaFile(id = info.id.toLong(), name = info.title, share = true, shareUrl = url)).share(activity, false)
            }
        }
    }

}
