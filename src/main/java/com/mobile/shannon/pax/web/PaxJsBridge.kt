/*
 * Carries messages both ways between a page and the app. The page calls postMessage2Native with
 * its own request id, a wire name and a string payload. The name is looked up in
 * JsBridgeMethod.typeMap, and the handler either acts on the host and app singletons or answers
 * through replyWebViewMessage. In the other direction, postMessage2WebView sends an
 * EditorEventType under a fresh id and stores the callback in pendingCallbacks. The page answers
 * through replyNativeMessage, which removes the callback and runs it once. JSON payloads are
 * parsed with Gson, answers pass through Utils.encodeForWeb, and slower work is launched in scope.
 */
package com.mobile.shannon.pax.web

import android.util.Log
import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.H5EditorData
import com.mobile.shannon.pax.entity.resource.FontItem
import com.mobile.shannon.base.utils.CoroutineUtils
import kotlin.jvm.internal.Ref
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Base64
import android.webkit.JavascriptInterface
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.AppResourceController
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.SystemFontFilter
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.doc.H5LocalPaxDocRequest
import com.mobile.shannon.pax.entity.doc.H5ReadData
import com.mobile.shannon.pax.entity.doc.H5ShareData
import com.mobile.shannon.pax.entity.event.BackFromWechatPayPageEvent
import com.mobile.shannon.pax.entity.pay.GoogleVipPaymentH5Info
import com.mobile.shannon.pax.entity.pay.HuaweiH5PayInfo
import com.mobile.shannon.pax.entity.pay.WechatBillPayStatus
import com.mobile.shannon.pax.entity.share.DocH5ShareInfo
import com.mobile.shannon.pax.entity.share.ExportTxtInfo
import com.mobile.shannon.pax.entity.sys.FeedBackSettings
import com.mobile.shannon.pax.entity.sys.H5MembershipRequiredInfo
import com.mobile.shannon.pax.mywork.eidthistory.WorkEditHistoryActivity
import com.mobile.shannon.pax.share.DocGenLongPicShareCardActivity
import com.mobile.shannon.pax.user.feedback.FeedBackActivity
import com.mobile.shannon.pax.user.feedback.ReportAIGCActivity
import com.mobile.shannon.pax.util.SnapShotUtil
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.common.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

/**
 * host may be null; every host call below goes through ?., so a bridge without a host still
 * answers data-only requests such as TOKEN or GET_DEVICE_INFO.
 */
class PaxJsBridge(val host: JsBridgeHost?, val mWebView: PaxWebView) {
    /**
     * Recomputed on each access: launches go into the host's own scope when the host is a
     * PaxBaseActivity, and into GlobalScope otherwise.
     */
    val scope: CoroutineScope get() = host as? PaxBaseActivity ?: GlobalScope

    /**
     * PaxId 获取公用组件
     */
    private fun PaxIdLoader(data: String?, id: Int) {
        // Reply contract for GET_PAX_ID: a positive id is sent unquoted with no error. A missing
        // or non-positive id sends an error text with an empty-string payload, and so does any
        // throw from the lookup.
        try {
            var paxId = PaxDocController.getPaxIdByLocalId(data)
            if (paxId != null && paxId > 0) {
                replyWebViewMessage(id, null, paxId)
            } else {
                replyWebViewMessage(id, "文档尚未同步成功，获取pax id失败", "")
            }

        } catch (e: Throwable) {
            // A failing local lookup switches the shared PaxDocController flag to online writing
            // before the error is reported.
            PaxDocController.isUseOnlineWriting = true
            replyWebViewMessage(id, "本地缓存异常，请退出重试", "")
        }
    }

    /**
     * Subclassing TypeToken keeps the generic List<FontItem> type at runtime, which Gson needs for
     * a typed list.
     */
    class FontItemListToken : TypeToken<List<FontItem>>()

    /**
     * Callback for the GET_EDITOR_CONTENT request sent by EXPORT_AS_WORD_BASE64_STR. It runs when
     * the page answers through replyNativeMessage, may rename the export from the editor data, and
     * then exports data as a word file. fileName is a mutable box, so the caller's fallback name
     * survives when parsing fails.
     */
    class EditorContentReader(
        val fileName: Ref.ObjectRef<String>,
        val data: String
    ) : Function2<Any?, String?, Unit> {

        override fun invoke(p1: Any?, p2: String?) {
            try {
                // A null reply becomes the text "null"; if parsing then throws or yields no title,
                // the fallback name stays.
                val dataReaded = p1.toString()
                val json = CoroutineUtils.toJsonString(dataReaded)
                val editorData = Gson().fromJson(json, H5EditorData::class.java)
                // Only a non-empty fullAngleTitle replaces the name; null or an empty title keeps
                // the caller's fallback.
                if (editorData != null && editorData.fullAngleTitle != null && editorData.fullAngleTitle!!.isNotEmpty()) {
                    fileName.element = editorData.fullAngleTitle
                }
            } catch (t: Throwable) {
                Log.e("pitaya", "GET_EDITOR_CONTENT error.")
            } finally {
                // Runs whether or not parsing succeeded, so a bad reply never skips the export; it
                // needs a current activity and throws without one.
                CoroutineUtils.exportFile(PaxBaseActivity.currentActivity!!, "word", fileName.element, data)
            }
        }

    }

    /**
     * Wire names the page may send as the name argument of postMessage2Native. typeMap keys by
     * type, so with a duplicate string associateBy would keep only the last entry.
     * NATIVE_SUPPORT_FUNCTIONS reports every one of them to the page.
     */
    enum class JsBridgeMethod(val type: String) {
        LOADED("loaded"),
        TOKEN("token"),
        CHOOSE_IMAGE("choose-image"),
        CHOOSE_LOCAL_IMAGE("choose_local_image"),
        LEAVE("leave"),
        ERROR("error"),
        CALL_GENERATE_INVITE_CARD("call_generate_invite_card"),
        SET_TITLE("title"),
        HIDE_TITLE_BAR("hide_title_bar"),
        SHARE("share"),
        CHANGE_SCREEN_ORIENTATION("change_screen_orientation"),
        GET_SCREEN_ORIENTATION("get_screen_orientation"),
        IMAGE_OCR("image_ocr"),
        UPDATE_PAGE_VERSION("update-page-version"),
        GET_DEVICE_INFO("get_device_info"),
        SHOW_MEMBERSHIP_UPGRADE_DIALOG("show_membership_upgrade_dialog"),
        SHOW_FEEDBACK("show_feedback"),
        GET_FONT_INFO_LIST("get_font_info_list"),
        DOWNLOAD_FONT("download_font"),
        SHOW_EDIT_HISTORY("show_edit_history"),
        GET_PAY_INFO("get_pay_info"),
        BACK_FROM_WECHAT_PAY_PAGE("back_from_wechat_pay_page"),
        EXPORT_AND_SEND_AS_TXT("export_and_send_as_txt"),
        NATIVE_SUPPORT_FUNCTIONS("native_support_functions"),
        SHOW_MEMBERSHIP_UPGRADE_PAGE("show_membership_upgrade_page"),
        SHOW_URL_SHARE_DIALOG("show_url_share_dialog"),
        SET_STATUS_BAR_COLOR("set_status_bar_color"),
        SET_STATUS_BAR_TEXT_COLOR("set_status_bar_text_color"),
        CHANGE_LOADING("change_loading"),
        EXPORT_AS_WORD_BASE64_STR("export_as_word_base64_str"),
        JUMP_TO("jump_to"),
        SAVE_WEBVIEW_AS_IMAGE("save_webview_as_image"),
        SHOW_7_DAYS_VIP_PAGE("show_7_days_vip_page"),
        WEBVIEW_GENERATE_LONG_PICTURE("webview_generate_long_picture"),
        SHOW_PAX_DOC_LONG_PIC_SHARE_PAGE("show_pax_doc_long_pic_share_page"),
        READ("read"),
        PAY_VIP_ORDER("pay_vip_order"),
        QUERY_PAX_LOCAL_DOC("query_pax_local_doc"),
        CREATE_PAX_LOCAL_DOC("create_pax_local_doc"),
        UPDATE_PAX_LOCAL_DOC_CONTENT("update_pax_local_doc_content"),
        UPDATE_PAX_LOCAL_DOC_NAME("update_pax_local_doc_name"),
        UPDATE_PAX_LOCAL_DOC_PREVIEW_STRING("update_pax_local_doc_preview_string"),
        SYNC("sync"),
        GET_PAX_ID("get_pax_id"),
        USER_INFO("user_info"),
        USE_ONLINE_WRITING("use_online_writing"),
        USE_LOCAL_WRITING("use_local_writing"),
        NOTIFY_WECHAT_PAY_BILL_STATUS("notify_wechat_pay_bill_status"),
        START_ANDROID_THIRD_APP("start_android_third_app"),
        SAVE_IMAGE_FROM_BASE64("save_image_from_base64"),
        SHOULD_USE_HUAWEI_PAY("should_use_huawei_pay"),
        HUAWEI_PAY_PURCHASE("huawei_pay_purchase"),
        OPEN_WITH_SYSTEM_BROWSER("open_with_system_browser"),
        SHOW_REPORT_COMPLAINT("show_report_complaint");
        companion object {
            /**
             * Built once from values(); a name missing from it maps to null, and the dispatcher's
             * null branch ignores that without replying.
             */
            val typeMap = values().associateBy { it.type }
        }
    }

    /**
     * Called by page script through the WebView's JavaScript interface, on a WebView background
     * thread rather than the main thread. id is the page's request id and is echoed by
     * replyWebViewMessage so the page can match answers. Handlers that send no reply leave that
     * request unanswered.
     */
    @JavascriptInterface
    fun postMessage2Native(id: Int, name: String, data: String?) {
        Log.e("WritingJsBridge", "postMessage2Native: id=$id, name=$name, data=$data")
        when (JsBridgeMethod.typeMap[name]) {
            JsBridgeMethod.LOADED -> {
                host?.close()
            }
            JsBridgeMethod.TOKEN -> {
                val token = UserController.getToken2()
                // An empty token is reported as an error with an empty payload rather than as an
                // empty success.
                if (token.isEmpty()) {
                    replyWebViewMessage(id, "Token is empty", "")
                } else {
                    replyWebViewMessage(id, null, token)
                }
            }
            JsBridgeMethod.CHOOSE_IMAGE -> {
                // The reply goes out only when the host invokes the callback with the chosen
                // string.
                host?.fetchString(null) { str: String ->
                    replyWebViewMessage(id, null, str)
                }
            }
            JsBridgeMethod.CHOOSE_LOCAL_IMAGE -> {
                // The host reports the picked file path; the file is read and Base64-encoded. A
                // null or empty path, or any read error, answers with a bare JS null instead of a
                // string.
                host?.setStatusBar { path: String? ->
                    val base64 = if(TextUtils.isEmpty(path))null else {
                        var fis: FileInputStream? = null
                        try {
                            fis = FileInputStream(path)
                            val buffer = ByteArray(fis.available())
                            fis.read(buffer)
                            // Base64.DEFAULT wraps lines every 76 characters; encodeForWeb is
                            // applied afterwards, before quoting.
                            Base64.encodeToString(buffer, Base64.DEFAULT)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        } finally {
                            try {
                                fis?.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    }
                    // With base64 null, the script gets the literal null, e.g.
                    // replyWebViewMessage(7, null, null) for request 7.
                    replyWebViewMessage(id, null, base64?.let { Utils.encodeForWeb(it) })
                }
            }
            JsBridgeMethod.IMAGE_OCR -> {
                // Same callback flow as CHOOSE_IMAGE; only the key passed to the host differs
                // ("ocr" instead of null).
                host?.fetchString("ocr") { str: String ->
                    replyWebViewMessage(id, null, str)
                }
            }
            JsBridgeMethod.LEAVE -> {
                host?.showLoading()
            }
            JsBridgeMethod.ERROR -> {
                // Nothing is copied when the page sends no payload.
                if (data != null) {
                    host?.copyText(data)
                }
            }
            JsBridgeMethod.CALL_GENERATE_INVITE_CARD -> {
                host?.reload()
            }
            // The host call is posted to the main thread only when the host is itself a
            // CoroutineScope; any other host gets no call at all.
            JsBridgeMethod.SET_TITLE -> {
                (host as? CoroutineScope)?.launch(Dispatchers.Main) {
                    host?.sendMessage(data)
                }
            }
            JsBridgeMethod.HIDE_TITLE_BAR -> {
                host?.hideTitleBar()
            }
            JsBridgeMethod.SHARE -> {
                host?.shareDoc(Gson().fromJson(data, DocH5ShareInfo::class.java))
            }
            JsBridgeMethod.CHANGE_SCREEN_ORIENTATION -> {
                host?.openUrl(data)
            }
            JsBridgeMethod.GET_SCREEN_ORIENTATION -> {
                // Compact mode counts as vertical; the page receives the quoted word "vertical" or
                // "horizontal".
                val isVertical = BottomSheetUtils.isCompactMode()
                replyWebViewMessage(id, null, if (isVertical) "vertical" else "horizontal")
            }
            JsBridgeMethod.UPDATE_PAGE_VERSION -> {
                host?.showToast(data)
            }
            JsBridgeMethod.GET_DEVICE_INFO -> {
                // The device JSON is encoded for the web before it is quoted into the script, as
                // are the other JSON answers in this class.
                replyWebViewMessage(id, null, Utils.encodeForWeb(DeviceHelper.getDeviceInfoJson()))
            }
            JsBridgeMethod.SHOW_MEMBERSHIP_UPGRADE_DIALOG -> {
                // A parse failure only shows a toast. The dialog is still shown, then with the
                // default limit hint, an empty source and no target VIP.
                val membershipInfo = try {
                    Gson().fromJson(data, H5MembershipRequiredInfo::class.java)
                } catch (e: Throwable) {
                    ToastUtil.show(PaxApplication.appContext.getString(R.string.parse_error))
                    null
                }

                // A blank or missing msg falls back to the function_limit_hint string.
                DialogUtil.showMembershipUpgradeDialog(
                    PaxBaseActivity.currentActivity,
                    if (membershipInfo?.msg.isNullOrBlank()) PaxApplication.appContext.getString(R.string.function_limit_hint) else membershipInfo?.msg,
                    source = membershipInfo?.source ?: "",
                    targetVip = membershipInfo?.targetVip
                )
            }
            JsBridgeMethod.SHOW_FEEDBACK -> {
                // The payload must be a FeedBackSettings JSON object; its two hints go to the
                // feedback screen.
                val args = Gson().fromJson(data, FeedBackSettings::class.java)
                FeedBackActivity.Launcher.start(
                        PaxBaseActivity.currentActivity,
                        args.titleHint,
                        args.contentHint
                    )
            }
            JsBridgeMethod.GET_FONT_INFO_LIST -> {
                // Copies the shared list so removeAll does not change
                // AppResourceController.fontItems. removeAll drops each item for which
                // SystemFontFilter.contains is true.
                val fonts = CopyOnWriteArrayList(AppResourceController.fontItems)
                fonts.removeAll(SystemFontFilter)
                val fontListText = Gson().toJson(fonts, object : TypeToken<List<FontItem>>() {}.type)
                replyWebViewMessage(id, null, Utils.encodeForWeb(fontListText))
            }
            JsBridgeMethod.DOWNLOAD_FONT -> {
                // The reply is sent from the download callback, so it only happens once the font
                // is delivered.
                val downloadCallback = { font: FontItem ->
                    val fontText = Gson().toJson(font)
                    replyWebViewMessage(id, null, Utils.encodeForWeb(fontText))
                }
                val fontName = data
                // A blank name, or a name matching no item's font field, sends no reply at all.
                if(!fontName.isNullOrBlank()){
                    val font = AppResourceController.fontItems.find { fontName == it.font }
                    if (font != null) {
                        AppResourceController.downloadFont(font, downloadCallback)
                    }
                }
            }
            JsBridgeMethod.SHOW_EDIT_HISTORY -> {
                // data is the numeric id as text. null passes null, while a non-numeric string
                // throws NumberFormatException from this handler.
                WorkEditHistoryActivity.Launcher.start(PaxBaseActivity.currentActivity, data?.toLong())
            }
            JsBridgeMethod.GET_PAY_INFO -> {
                // With no host or no pay info, the page gets an empty quoted string rather than
                // null.
                val info_ = host?.getPayInfo()?.let { Utils.encodeForWeb(Gson().toJson(it)) } ?: ""
                replyWebViewMessage(id, null, info_)
            }
            JsBridgeMethod.BACK_FROM_WECHAT_PAY_PAGE -> {
                EventBus.getDefault().post(BackFromWechatPayPageEvent())
            }
            JsBridgeMethod.EXPORT_AND_SEND_AS_TXT -> {
                // Checks run in order: blank payload, then undecodable or unparsable JSON, then
                // missing title or content. Each has its own toast, and nothing is exported.
                if (data.isNullOrBlank()) {
                    ToastUtil.show(PaxApplication.appContext.getString(R.string.data_error))
                } else {
                    val info_ = try {
                        Gson().fromJson(Utils.decodeFromWeb(data), ExportTxtInfo::class.java)
                    } catch (throwable: Throwable) {
                        ToastUtil.show(PaxApplication.appContext.getString(R.string.parse_error))
                        null
                    }

                    if (info_ == null || info_.content.isNullOrBlank() ||
                        info_.title.isNullOrBlank()) {
                        ToastUtil.show(PaxApplication.appContext.getString(R.string.export_title_content_must_not_empty_hint))
                    } else {
                        // getTxtTitle supplies the file name; the export needs a current activity.
                        Utils.exportAndShare(PaxBaseActivity.currentActivity!!, "txt", info_.getTxtTitle(), info_.content)
                    }
                }
            }
            JsBridgeMethod.NATIVE_SUPPORT_FUNCTIONS -> {
                // Lists every wire name, bridge methods first and then editor events, each
                // followed by "|". The result starts "loaded|token|choose-image|" and ends
                // "app_visibility_change|". "leave" and "sync" exist in both enums, so they appear
                // twice.
                var buffer = StringBuffer("")
                JsBridgeMethod.entries.forEach {
                    buffer.append(it.type)
                    buffer.append("|")
                }
                EditorEventType.entries.forEach {
                    buffer.append(it.type)
                    buffer.append("|")
                }
                replyWebViewMessage(id, null, buffer.toString())
            }
            JsBridgeMethod.SHOW_MEMBERSHIP_UPGRADE_PAGE -> {
                val membershipInfo = Gson().fromJson(data.toString(), H5MembershipRequiredInfo::class.java)
                PaxApplication.appContext.showMembershipUpgradePage(PaxBaseActivity.currentActivity, membershipInfo.source, membershipInfo.targetVip)
            }
            JsBridgeMethod.SHOW_URL_SHARE_DIALOG -> {
                val shareData = Gson().fromJson(data.toString(), H5ShareData::class.java)
                // Only a missing or blank url stops the share. A missing or blank title or
                // description maps through ifBlank { null } to the fixed default.
                if (shareData.url.isNullOrBlank()){
                    ToastUtil.show("错误：分享数据为空")
                } else {
                    Utils.showShareDialog(PaxBaseActivity.currentActivity!!, shareData.url.toString(),
                        shareData.title?.ifBlank { null } ?: "来自火龙果的分享",
                        shareData.description?.ifBlank { null } ?: "Read Faster, Write Smarter",
                        "url_share", "")
                }
            }
            JsBridgeMethod.SET_STATUS_BAR_COLOR->{
                // Both status bar calls run on the main thread and do nothing unless the host is a
                // PaxBaseActivity.
                scope.launch(Dispatchers.Main) {
                    // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
                    // IllegalArgumentException on text it cannot parse; that is only logged here.
                    try {
                        (host as? PaxBaseActivity)?.setStatusBarColor(Color.parseColor(data))
                    } catch (e: Exception) {
                        Log.e("WritingJsBridge", "set_status_bar_color: invalid color $data")
                    }
                }
            }
            JsBridgeMethod.SET_STATUS_BAR_TEXT_COLOR->{
                // data.toString() passes a null payload on as the text "null".
                scope.launch(Dispatchers.Main) {
                    (host as? PaxBaseActivity)?.setStatusBarStyle(data.toString())
                }
            }
            JsBridgeMethod.CHANGE_LOADING->{
                // Only the exact payloads "show" and "hide" act; anything else is ignored.
                when (data){
                    "show"-> DialogUtil.showLoading(PaxBaseActivity.currentActivity)
                    "hide"-> DialogUtil.dismissLoading()
                }
            }
            JsBridgeMethod.EXPORT_AS_WORD_BASE64_STR->{
                // return leaves postMessage2Native entirely; since the when is the method's last
                // statement, it acts as a plain exit from this branch.
                if (data.isNullOrBlank()) return
                val fileName = Ref.ObjectRef<String>()
                // The fallback export name is the host's current URL, or a fixed name when there
                // is no host or URL; EditorContentReader may replace it with the editor title.
                fileName.element = host?.getCurrentUrl() ?: "火龙果导出文件"
                // Asks the page for its editor content; the export itself happens later in
                // EditorContentReader, once the page answers through replyNativeMessage.
                postMessage2WebView(EditorEventType.GET_EDITOR_CONTENT, null, EditorContentReader(fileName, data))
            }
            JsBridgeMethod.JUMP_TO -> {
                Utils.jumpTo(PaxBaseActivity.currentActivity, data)
            }
            JsBridgeMethod.SAVE_WEBVIEW_AS_IMAGE->{
                // No reply is sent to the page for this request.
                val b = mWebView.getDrawingCache()
                val displayName = "Pitaya_snapshot" + System.currentTimeMillis()
                SnapShotUtil.saveBitmapToGallery(b, displayName)
                ToastUtil.showToast(PaxApplication.appContext.getString(R.string.save_success_goto_album), false)
            }
            JsBridgeMethod.SHOW_7_DAYS_VIP_PAGE -> {
                PaxBaseActivity.currentActivity?.let { PaxBizWebViewActivity.Launcher.startFreeVip(it) }
            }
            JsBridgeMethod.WEBVIEW_GENERATE_LONG_PICTURE->{
                val bitmap = mWebView.longPicBitmap
                val displayName = "Pitaya-WebViewLongPic-" + System.currentTimeMillis()
                // A result code of 0 counts as saved; the page is told "success" or "fail" after
                // the toast.
                val success = SnapShotUtil.saveBitmapToGallery(bitmap, displayName).code == 0
                if (success) {
                    ToastUtil.show(PaxApplication.appContext.getString(R.string.gen_long_pic_finish))
                } else {
                    ToastUtil.showToast(PaxApplication.appContext.getString(R.string.action_failed_retry), false)
                }
                replyWebViewMessage(id, null, if(success) "success" else "fail")
            }
            JsBridgeMethod.SHOW_PAX_DOC_LONG_PIC_SHARE_PAGE -> {
                val activity = PaxBaseActivity.currentActivity
                activity?.let {
                    val intent = Intent(it, DocGenLongPicShareCardActivity::class.java)
                    intent.putExtra("share_url", data)
                    it.startActivity(intent)
                }
                // The fade is requested right after startActivity, the call it applies to.
                activity?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
            JsBridgeMethod.READ -> {
                val shareData = Gson().fromJson(data.toString(), H5ReadData::class.java)
                // The parsed request does its work in a coroutine in scope and is given this
                // bridge; no request id is passed along.
                scope.launch {
                    shareData.readDataInCoroutine(this@PaxJsBridge)
                }
            }
            JsBridgeMethod.PAY_VIP_ORDER -> {
                // A parse failure toasts and stops; with no host the order is dropped.
                val args: GoogleVipPaymentH5Info? = try {
                    Gson().fromJson(data, GoogleVipPaymentH5Info::class.java)
                } catch (t: Throwable) {
                    ToastUtil.show(PaxApplication.appContext.getString(R.string.parse_error))
                    null
                }
                // host can be smart-cast here because it is a val.
                if (args != null && host != null){
                    host.payGoogleVip(args)
                }
            }
            JsBridgeMethod.QUERY_PAX_LOCAL_DOC, JsBridgeMethod.CREATE_PAX_LOCAL_DOC,
            JsBridgeMethod.UPDATE_PAX_LOCAL_DOC_CONTENT, JsBridgeMethod.SYNC-> {
                // Invalid JSON toasts and returns. A null or empty payload makes Gson return null
                // instead, and the ?. calls below then skip the work.
                val args = try {
                    Gson().fromJson(data, H5LocalPaxDocRequest::class.java)
                } catch (t: Throwable) {
                    ToastUtil.show(PaxApplication.appContext.getString(R.string.parse_error))
                    return
                }

                // the matched method's type is the received name
                args?.command = name
                // Unlike READ, the request id is passed into the coroutine.
                scope.launch {
                    args?.loadLocalPaxDocInCoroutine(this@PaxJsBridge, id)
                }
            }
            JsBridgeMethod.UPDATE_PAX_LOCAL_DOC_NAME, JsBridgeMethod.UPDATE_PAX_LOCAL_DOC_PREVIEW_STRING-> {
                val args = try {
                    Gson().fromJson(data, H5LocalPaxDocRequest::class.java)
                } catch (t: Throwable) {
                    ToastUtil.show(PaxApplication.appContext.getString(R.string.parse_error))
                    return
                }

                // the matched method's type is the received name
                args?.command = name
                // Name and preview changes are also posted on EventBus before the same local-doc
                // handling runs in scope.
                EventBus.getDefault().post(args)
                scope.launch {
                    args.loadLocalPaxDocInCoroutine(this@PaxJsBridge, id)
                }
            }
            JsBridgeMethod.GET_PAX_ID -> {
                // The local lookup runs in a coroutine in scope rather than on the bridge's
                // calling thread.
                scope.launch {
                    PaxIdLoader(data, id)
                }
            }
            JsBridgeMethod.USER_INFO -> {
                // With no user info Gson writes "null", which is still encoded and quoted.
                var info_ = Gson().toJson(UserController.userInfo)
                replyWebViewMessage(id, null, Utils.encodeForWeb(info_))
            }
            JsBridgeMethod.USE_ONLINE_WRITING -> {
                // Sets the shared PaxDocController mode flag and confirms with "success";
                // USE_LOCAL_WRITING below clears it.
                PaxDocController.isUseOnlineWriting = true
                replyWebViewMessage(id, null, "success")
            }
            JsBridgeMethod.USE_LOCAL_WRITING -> {
                PaxDocController.isUseOnlineWriting = false
                replyWebViewMessage(id, null, "success")
            }
            JsBridgeMethod.NOTIFY_WECHAT_PAY_BILL_STATUS -> {
                // Bad JSON toasts and returns; a parsed status is posted on EventBus.
                val authData = try {
                    Gson().fromJson(data, WechatBillPayStatus::class.java)
                } catch (throwable: Throwable) {
                    ToastUtil.show(PaxApplication.appContext.getString(R.string.parse_error))
                    return
                }
                EventBus.getDefault().post(authData)
            }
            JsBridgeMethod.START_ANDROID_THIRD_APP -> {
                // Known names map to fixed package names, each checked for install before
                // launching. "douyin" tries three packages in order and launches the first one
                // installed. Any other payload is treated as a package name itself. The
                // not-installed toast is in Chinese or English, chosen by isChinese().
                when (data) {
                    "xiaohongshu" -> {
                        if (AppFunctionHelper.isPackageInstalled("com.xingin.xhs")) {
                            AppFunctionHelper.launchAppByPackage("com.xingin.xhs")
                        }else {
                            val hint = if (isChinese()) "您尚未安装小红书" else "You have not installed 小红书"
                            ToastUtil.show(hint)
                        }
                    }
                    "douyin" -> {
                        if (AppFunctionHelper.isPackageInstalled("com.ss.android.ugc.aweme")) {
                            AppFunctionHelper.launchAppByPackage("com.ss.android.ugc.aweme")
                        } else if (AppFunctionHelper.isPackageInstalled("com.ss.android.ugc.aweme.lite")) {
                            AppFunctionHelper.launchAppByPackage("com.ss.android.ugc.aweme.lite")
                        } else if (AppFunctionHelper.isPackageInstalled("com.ss.android.ugc.live")) {
                            AppFunctionHelper.launchAppByPackage("com.ss.android.ugc.live")
                        } else {
                            val hint = if (isChinese()) "您尚未安装抖音" else "You have not installed 抖音"
                            ToastUtil.show(hint)
                        }
                    }
                    "zhihu" -> {
                        if (AppFunctionHelper.isPackageInstalled("com.zhihu.android")) {
                            AppFunctionHelper.launchAppByPackage("com.zhihu.android")
                        } else {
                            val hint = if (isChinese()) "您尚未安装知乎" else "You have not installed 知乎"
                            ToastUtil.show(hint)
                        }
                    }
                    "bilibili" -> {
                        if (AppFunctionHelper.isPackageInstalled("tv.danmaku.bili")){
                            AppFunctionHelper.launchAppByPackage("tv.danmaku.bili")
                        } else {
                            val hint = if (isChinese()) "您尚未安装哔哩哔哩" else "You have not installed 哔哩哔哩"
                            ToastUtil.show(hint)
                        }
                    }
                    "weibo"-> {
                        if (AppFunctionHelper.isPackageInstalled("com.sina.weibo")){
                            AppFunctionHelper.launchAppByPackage("com.sina.weibo")
                        } else {
                            val hint = if (isChinese()) "您尚未安装微博" else "You have not installed 微博"
                            ToastUtil.show(hint)
                        }
                    }
                    else->{
                        if (AppFunctionHelper.isPackageInstalled(data)){
                            AppFunctionHelper.launchAppByPackage(data)
                        } else {
                            val hint = if (isChinese()) "您尚未安装此应用" else "You have not installed this application"
                            ToastUtil.show(hint)
                        }
                    }
                }
            }
            JsBridgeMethod.SAVE_IMAGE_FROM_BASE64 -> {
                // The payload is decoded from its web form before Base64 decoding; no reply is
                // sent, only a toast.
                val data64 = data?.let { Utils.decodeFromWeb(it) }
                val bitmap = SnapShotUtil.decodeBase64Bitmap(data64)
                val displayName = "Pitaya-Pic-" + System.currentTimeMillis()
                val success = SnapShotUtil.saveBitmapToGallery(bitmap, displayName).code == 0
                if (success) {
                    ToastUtil.show(PaxApplication.appContext.getString(R.string.gen_long_pic_finish))
                } else {
                    ToastUtil.show(PaxApplication.appContext.getString(R.string.action_failed_retry))
                }
            }
            JsBridgeMethod.SHOULD_USE_HUAWEI_PAY -> {
                // Always answers with the boolean false, written unquoted, so the page receives
                // false rather than a string.
                replyWebViewMessage(id, null, false)
            }
            JsBridgeMethod.HUAWEI_PAY_PURCHASE -> {
                // Gson returns null for a null or empty payload; then nothing happens.
                val payInfo: HuaweiH5PayInfo? = Gson().fromJson(data, HuaweiH5PayInfo::class.java)
                if (payInfo != null && host != null){
                    host.payHuawei(payInfo)
                }
            }
            JsBridgeMethod.OPEN_WITH_SYSTEM_BROWSER -> {
                // A null payload becomes the text "null" here.
                AppFunctionHelper.openUrl(data.toString())
            }
            JsBridgeMethod.SHOW_REPORT_COMPLAINT -> {
                // Unlike most screen launches here, this uses the host itself and does nothing
                // when the host is not an Activity; data is forwarded as extra_info.
                val activity = when (host) {
                    is Activity -> host
                    else -> null
                }
                activity?.let { act ->
                    val intent = Intent(act, ReportAIGCActivity::class.java).apply {
                        putExtra("extra_info", data)
                    }
                    act.startActivity(intent)
                }
            }
            // An unknown name does nothing and sends no reply.
            null -> {}
        }
    }

    /**
     * Callbacks waiting for the page's answer to postMessage2WebView, keyed by the id sent with
     * that message. Each is removed when invoked, so an answer fires its callback at most once.
     */
    private val pendingCallbacks = hashMapOf<Int, (data: Any?, error: String?) -> Unit>()

    /**
     * Next id for native-to-page messages; it rises by one per message and is separate from the
     * page's own request ids.
     */
    private var messageId = 0

    @JavascriptInterface
    fun replyNativeMessage(id: Int, data: String?, error: String?) {
        Log.e("WritingJsBridge", "replyNativeMessage: id=$id, data=$data, err=$error")
        // A reply whose id has no waiting callback, or a second reply for the same id, is ignored.
        pendingCallbacks.remove(id)?.invoke(data, error)
    }

    /**
     * Sends an editor event to the page with an optional payload. A given callback is stored under
     * the new id and runs when the page calls replyNativeMessage with that id.
     */
    fun postMessage2WebView(name: EditorEventType, data: Any?, callback: ((data: Any?, error: String?) -> Unit)?) {
        Log.e("WritingJsBridge", "postMessage2WebView: name=${name.type}, data=$data")

        // String payloads are wrapped in double quotes, other values are written with toString,
        // and null as null. Example: id 4, GET_EDITOR_CONTENT, data null gives
        // javascript:window.jsBridgeWebView.postMessage2WebView(4, "get_editor_content", null).
        val handleData = if (data is String) """"$data"""" else data
        val id = messageId++
        val js =
            """javascript:window.jsBridgeWebView.postMessage2WebView($id, "${name.type}", ${handleData})"""

        Log.e("WritingJsBridge", "postMessage2WebView: js=$js")
        // Registered before the script is scheduled, so the callback is in place before the page
        // can answer.
        callback?.let {
            pendingCallbacks[id] = callback
        }
        // WebView methods must be called on the main thread, hence the hop; the script runs some
        // time after this method returns.
        GlobalScope.launch(Dispatchers.Main) {
            mWebView.evaluateJavascript(js, null)
        }
    }

    /**
     * Wire names for native-to-page events, also reported to the page by NATIVE_SUPPORT_FUNCTIONS;
     * SCREEN_ORIENTATION_CHANGED goes out as "direction".
     */
    enum class EditorEventType(val type: String) {
        LEAVE("leave"),
        SCREEN_ORIENTATION_CHANGED("direction"),
        USER_INFO_UPDATE("user_info_update"),
        MANUAL_SAVE("manual_save"),
        SYNC("sync"),

        UNDO("undo"),
        REDO("redo"),
        PASTE("paste"),
        GET_EDITOR_CONTENT("get_editor_content"),
        GET_H5_SHARE_INFO("get_h5_share_info"),
        APP_VISIBILITY_CHANGE("app_visibility_change");
    }

    /**
     * Answers a page request id: data is quoted as in postMessage2WebView, and err is quoted or
     * written as null. Example: id 3, err null, data "ok" gives replyWebViewMessage(3, "ok",
     * null); data false gives (3, false, null).
     */
    fun replyWebViewMessage(id: Int, err: String?, data: Any?) {
        Log.e("WritingJsBridge", "replyWebViewMessage: id=$id, err=$err")
        val handleData = if (data is String) """"$data"""" else data
        val errMsg = if (err != null) """"$err"""" else "null"
        val js =
            """javascript:window.jsBridgeWebView.replyWebViewMessage($id, ${handleData}, $errMsg)"""
        // Posted to the main thread, as WebView calls require.
        GlobalScope.launch(Dispatchers.Main) {
            mWebView.evaluateJavascript(js, null)
        }
    }
}
