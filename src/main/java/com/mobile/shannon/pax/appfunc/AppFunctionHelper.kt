/*
 * Groups app-wide helpers for files and folders, byte-size text, stream volumes, installed
 * packages, the clipboard, the overlay float ball, file and image pickers, exporting text or Word
 * content, and OkHttp downloads. Most helpers reach system services through
 * PaxApplication.instance rather than a passed context, so they work without an activity. Exports
 * and the download wrapper run on GlobalScope and report back through callbacks, while
 * downloadFile and fetchFileToStorage suspend until their enqueued OkHttp call ends. Download
 * progress comes from wrapping each response body in ProgressResponseBody, which reports as
 * writeFileFromIS reads the body. Both image pickers store their callback in the shared
 * pickCallback before opening the gallery.
 */
package com.mobile.shannon.pax.appfunc

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.util.Base64
import android.util.Log
import com.blankj.utilcode.util.FileIOUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CropFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.sys.SystemVolumeInfo
import com.mobile.shannon.pax.floatball.FloatWindowManager
import com.mobile.shannon.pax.mywork.GlideImageEngine
import com.mobile.shannon.pax.util.ProgressResponseBody
import com.mobile.shannon.pax.util.TextHighlighter
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.yalantis.ucrop.UCrop
import java.io.File
import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object AppFunctionHelper {

    /** Asks for a document to import; the result comes back to [activity] under request code 990. */
    fun tryToOpenFile(activity: Activity) {
        val chooseIntent = Intent(Intent.ACTION_GET_CONTENT)
        // Any MIME type is offered; CATEGORY_OPENABLE limits the choice to items that can be
        // opened as a stream through ContentResolver.
        chooseIntent.type = "*/*"
        chooseIntent.addCategory(Intent.CATEGORY_OPENABLE)
        activity.startActivityForResult(chooseIntent, 990)
    }

    /**
     * Looked up on first read through VibratorProvider as the lazy initializer; the default
     * synchronized lazy keeps one instance afterwards.
     */
    val vibrator by lazy(VibratorProvider)

    /** Relaunches the app from its start screen: the application's own restart. */
    fun restartApp(wrapper: ContextWrapper?) {
        PaxApplication.pitayaApp.restartApp(wrapper)
    }

    /** Recreates the screen, so that a new theme applies to it. */
    fun restartActivity(activity: Activity) {
        activity.recreate()
    }

    /**********************************************文件****************************************************/


    fun deleteRecursively(file: File?): Boolean {
        if (file != null && file.isDirectory) {
            // list() gives null when the folder can't be read; the loop is then skipped and the
            // folder's own delete fails if it still has entries.
            val children = file.list()
            if (children != null) {
                for (child in children) {
                    val childFile = File(file, child)
                    val success = deleteRecursively(childFile)
                    if (!success) {
                        return false
                    }
                }
            }
        }
        val result = file?.delete() ?: true
        return result
    }

    @Throws(Exception::class)
    fun getFolderSize(file: File?): Long {
        var size: Long = 0
        try {
            val fileList = file!!.listFiles()
            for (i in fileList.indices) {
                size = if (fileList[i].isDirectory) {
                    size + getFolderSize(fileList[i])
                } else {
                    size + fileList[i].length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    /**
     * Divides by 1024 until the value is below 1 at the next unit, then rounds to two places; 1536
     * gives 1.5 KB, shown as "1.50 KB", and anything under 1024 bytes is "0 KB"; terabytes have no
     * upper cap.
     */
    fun formatFileSize(size: Double): String {
        val kiloByte = size / 1024
        if (kiloByte < 1) return "0 KB"
        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            // Built from the double's text rather than the double itself so HALF_UP applies to the
            // digits shown; 1.005 rounds to "1.01", where the binary value would round to "1.00".
            val bigDecimal = BigDecimal(kiloByte.toString())
            return bigDecimal.setScale(2, RoundingMode.HALF_UP).toPlainString() + " KB"
        }
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            val bigDecimal = BigDecimal(megaByte.toString())
            return bigDecimal.setScale(2, RoundingMode.HALF_UP).toPlainString() + " MB"
        }
        val teraByte = gigaByte / 1024
        if (teraByte < 1) {
            val bigDecimal = BigDecimal(gigaByte.toString())
            return bigDecimal.setScale(2, RoundingMode.HALF_UP).toPlainString() + " GB"
        }
        val bigDecimal = BigDecimal(teraByte.toString())
        return bigDecimal.setScale(2, RoundingMode.HALF_UP).toPlainString() + " TB"
    }

    /**
     * Reads the current index and the maximum index of five audio streams; these are device step
     * counts, not percentages.
     */
    fun getSystemVolumeInfo(): SystemVolumeInfo {
        val audioManager = PaxApplication.instance.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // Get max and current volume for each stream type
        val callMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)
        val callVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
        val systemMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM)
        val systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)
        val ringMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING)
        val ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING)
        val musicMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        val alarmMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM)
        val alarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM)

        // The argument order must match SystemVolumeInfo's constructor: a maximum then a current
        // value for call, system, ring, music and alarm.
        val value = SystemVolumeInfo(
            callMax,
            callVolume,
            systemMax,
            systemVolume,
            ringMax,
            ringVolume,
            musicMax,
            musicVolume,
            alarmMax,
            alarmVolume
        )
        return value
    }

    fun isPackageInstalled(packageName: String?): Boolean {
        // Null or blank names return false without asking PackageManager; an unknown package makes
        // getPackageInfo throw, which is caught as false.
        if (!packageName.isNullOrBlank()) {
            return try {
                PaxApplication.instance.packageManager.getPackageInfo(packageName, 0)
                true
            } catch (_: Throwable) {
                false
            }
        }
        return false
    }

    fun openUrl(url: String) {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        val content_url = Uri.parse(url)
        intent.data = content_url
        // NEW_TASK is needed because the view intent starts from the application context, not from
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        PaxApplication.instance.startActivity(intent)
    }

    fun launchAppByPackage(packageName: String?) {
        if (!packageName.isNullOrBlank()) {
            try {
                // Starts from the activity in front; with none the call does nothing, and any
                // failure, such as no launch intent for the package, is swallowed.
                val currentActivity = PaxBaseActivity.currentActivity
                val pm: PackageManager? = currentActivity?.packageManager
                currentActivity?.startActivity(pm?.getLaunchIntentForPackage(packageName))
            } catch (_: Throwable) {
            }
        }
    }

    fun copyToClipboard(context: Context, text: String) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        cm?.setPrimaryClip(ClipData.newPlainText("Label", text))
        // The toast shows even when the clipboard service could not be obtained.
        ToastUtil.showToast(PaxApplication.instance.getString(R.string.clipboard_saved), false)
    }

    fun getClipboardText(context: Context): String {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        if (null != clipboard && clipboard.hasPrimaryClip()) {
            try {
                // Only the first clip item is read; non-text content, no clip or any exception all
                // give an empty string.
                return clipboard.primaryClip?.getItemAt(0)?.text?.toString() ?: ""
            } catch (_: Throwable) {
            }
        }
        return ""
    }

    fun enableFloatBall(context: Context?, onPermissionGranted: () -> Unit) {
        context ?: return
        // Marked active before the permission check, so it is set on both the dialog path and the
        // show path.
        FloatWindowManager.isActive = true
        // Overlay permission exists from Android 6.0; without it a confirm dialog is shown and
        // receives both onPermissionGranted and RequestDrawOverlayAction, and otherwise the float
        // window is shown directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            // 请求悬浮窗权限。
            DialogUtil.showConfirmDialogDefaults(
                context,
                PaxApplication.instance.getString(R.string.permission_required),
                PaxApplication.instance.getString(R.string.float_permission_required_hint),
                PaxApplication.instance.getString(R.string.confirm),
                onPermissionGranted,
                RequestDrawOverlayAction
            )
        } else {
            // show receives true only when the float window is not already showing.
            if (!FloatWindowManager.isShowing){
                FloatWindowManager.show(true)
            } else {
                FloatWindowManager.show(false)
            }
        }
        // Tracked on every call that gets past the null context check, including when only the
        // permission dialog appears.
        AnalysisTracker.trackEvent(AnalysisCategory.WRITE, AnalysisEvent.FLOATING_WINDOW_WRITING)
    }

    fun openFilePicker(activity: Activity?, mimeType: Array<String>?, requestCode: Int) {
        activity ?: return
        val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
        contentSelectionIntent.setType("*/*")
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
        // A null or empty array keeps the picker open to any type; otherwise EXTRA_MIME_TYPES
        // narrows the wildcard type to the listed ones.
        if (mimeType != null && mimeType.isNotEmpty()) {
            contentSelectionIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeType)
        }
        activity.startActivityForResult(contentSelectionIntent, requestCode)
    }

    /**
     * Writes on the IO dispatcher and calls onSuccess on the main thread with the saved path;
     * "txt" takes plain text, "word" takes Base64 docx bytes, and any other type writes nothing
     * and calls nothing.
     */
    fun generateExportFile(exportType: String?, content: String?, fileName: String?, saveToExternalDownload: Boolean, onSuccess: ((String) -> Unit)?) {
        val generateExportType = exportType
        val exportContent = content
        val exportFileName = fileName
        GlobalScope.launch(Dispatchers.IO) {
            var resultFilePath: String? = null
            when (generateExportType) {
                "txt" -> {
                    // Blank content or title stops the export with a toast, before any file is
                    // touched.
                    if (exportContent.isNullOrBlank() || exportFileName.isNullOrBlank()) {
                        ToastUtil.showToast(PaxApplication.instance.getString(R.string.export_title_content_must_not_empty_hint), false)
                        return@launch
                    }
                    val newTitle = if (exportFileName.endsWith(".txt")) {
                        // Removes every ".txt" in the title, not only the suffix, so "notes.txt"
                        // becomes "notes_<millis>.txt" and "a.txt.txt" becomes "a".
                        exportFileName.replace(".txt", "")
                    } else {
                        exportFileName
                    }
                    // The millisecond suffix keeps repeated exports of one title from sharing a
                    // name.
                    val fileName = "${newTitle}_${System.currentTimeMillis()}.txt"
                    val ret = try {
                        if (saveToExternalDownload) {
                            TextHighlighter.saveToDownload(
                                PaxApplication.instance,
                                fileName,
                                exportContent.toByteArray().inputStream()
                            )
                            // For the Download folder the reported value is the app's external
                            // Downloads directory below Android 10, and a fixed text label from
                            // Android 10 on; a null directory means no callback.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) PaxApplication.instance.getExternalFilesDir(
                                Environment.DIRECTORY_DOWNLOADS
                            )?.absolutePath
                            else "手机存储Download目录"
                        } else {
                            // A missing external cache directory throws here, which the catch
                            // turns into a null path and no callback.
                            val file = File(PaxApplication.instance.externalCacheDir!!.absolutePath, fileName)
                            // Any earlier file with this name is removed first, so the write
                            // starts from an empty file.
                            if (file.exists()) {
                                file.delete()
                            }
                            FileIOUtils.writeFileFromIS(
                                file,
                                exportContent.toByteArray().inputStream()
                            )
                            PaxApplication.instance.externalCacheDir!!.absolutePath + File.separator + fileName
                        }
                    } catch (_: Throwable) {
                        Log.e("pitaya", "saveContentAsTxt error.")
                        null
                    }
                    resultFilePath = ret
                }
                "word" -> {
                    // Blank Word content ends silently, without the toast the txt branch shows.
                    if (exportContent.isNullOrBlank()){
                        return@launch
                    }
                    // Flag 0 is Base64.DEFAULT; an empty decode or a blank title then stops with
                    // the toast.
                    val decode = Base64.decode(exportContent, 0)
                    if (decode.isEmpty() || exportFileName.isNullOrBlank()) {
                        ToastUtil.showToast(PaxApplication.instance.getString(R.string.export_title_content_must_not_empty_hint), false)
                        return@launch
                    }
                    // Unlike the txt branch, the title is used as given, with no extension
                    // stripped.
                    val fileName = "${exportFileName}_${System.currentTimeMillis()}.docx"
                    val ret = try {
                        if (saveToExternalDownload) {
                            TextHighlighter.saveToDownload(
                                PaxApplication.instance,
                                fileName,
                                decode.inputStream()
                            )
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) PaxApplication.instance.getExternalFilesDir(
                                Environment.DIRECTORY_DOWNLOADS
                            )?.absolutePath
                            else "手机存储Download目录"
                        } else {
                            val file =
                                File(PaxApplication.instance.externalCacheDir!!.absolutePath, fileName)
                            if (file.exists()) {
                                file.delete()
                            }
                            FileIOUtils.writeFileFromIS(
                                file,
                                decode.inputStream()
                            )
                            PaxApplication.instance.externalCacheDir!!.absolutePath + File.separator + fileName
                        }
                    } catch (_: Throwable) {
                        Log.e("pitaya", "saveContentAsTxt error.")
                        null
                    }
                    resultFilePath = ret
                }
            }
            // Copied into a val so the null check can smart-cast it for the callback.
            val resultPath = resultFilePath
            if (!resultPath.isNullOrBlank()) {
                withContext(Dispatchers.Main) {
                    onSuccess?.invoke(resultPath)
                }
            }
        }
    }

    fun pickImages(context: Context, onResult: (List<String?>) -> Unit) {
        // Overwrites any callback stored by an earlier pick.
        pickCallback = onResult
        PictureSelector.create(context)
            .openGallery(SelectMimeType.ofImage())
            .setMaxSelectNum(9)
            .setImageEngine(GlideImageEngine.SingletonHolder.instance)
            .forResult(object: OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia?>?) {
                    val selectList = result
                    // A null or empty result returns without calling onResult.
                    selectList?.firstOrNull() ?: return
                    // Paths come from realPath and may hold nulls, which are passed through as
                    // they are.
                    val files = selectList.map { media -> media?.realPath }
                    onResult.invoke(files)
                }

                override fun onCancel() {

                }

            })
    }

    /**
     * Picks one image with no camera entry and sends it through uCrop; onResult gets a one-item
     * list holding the cropped file's path.
     */
    fun pickSingleImage(context: Context, onResult: (List<String?>) -> Unit) {
        pickCallback = onResult
        PictureSelector.create(context)
            .openGallery(SelectMimeType.ofImage())
            .isDisplayCamera(false)
            .setMaxSelectNum(1)
            .setImageEngine(GlideImageEngine.SingletonHolder.instance)
            .setCropEngine(CropFileEngine { fragment, srcUri, destinationUri, dataSource, requestCode ->
                // The served uCrop loads the picture itself and crops the one source, so it takes
                // no image engine and no source list.
                val uCrop = UCrop.of(srcUri, destinationUri)
                // Started from the selector's own fragment with its request code, so the crop
                // result returns to the selector, which then fills cutPath.
                fragment.startActivityForResult(uCrop.getIntent(fragment.requireActivity()), requestCode)
            })
            .forResult(object: OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia?>?) {
                    val selectList = result
                    val media = selectList?.firstOrNull() ?: return
                    val files = arrayListOf<String?>(media.cutPath)
                    onResult.invoke(files)
                }

                override fun onCancel() {

                }
            })
    }

    /**
     * Passes the wrapper on to the application's attachBaseContext.
     */
    fun attachContext(context: ContextWrapper) {
        PaxApplication.instance.attachBaseContext(context)
    }

    /**
     * Suspends until the body is written to path and resumes with that path; HTTP errors, network
     * failures and failed writes all cancel the continuation, so the caller sees a
     * CancellationException instead of a result.
     */
    suspend fun downloadFile(
        url: String,
        path: String,
        updateProgress: (Long, Long, Boolean) -> Unit
    ): String = suspendCancellableCoroutine<String> { continuation ->
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val originalResponse = chain.proceed(chain.request())
                // Wrapping the body makes progress reports happen while writeFileFromIS reads it;
                // a response with no body passes through unchanged.
                originalResponse.body?.let {
                    return@addInterceptor originalResponse.newBuilder()
                        .body(ProgressResponseBody(it, updateProgress))
                        .build()
                }
                originalResponse
            }
            .callTimeout(300, TimeUnit.SECONDS)
            .build()
        val request = Request.Builder()
            .url(url)
            .build()
        val call = okHttpClient.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                continuation.cancel()
                Log.e("AppFunctionHelper", "Exception in writing file")
            }

            override fun onResponse(call: Call, response: Response) {
                if (!response.isSuccessful) {
                    response.close()
                    continuation.cancel()
                    Log.e("AppFunctionHelper", "Download failed with status ${response.code}")
                    return
                }
                val targetFile = File(path)
                // Runs on an OkHttp worker thread, so updateProgress is also called off the main
                // thread.
                val wroteFile = FileIOUtils.writeFileFromIS(targetFile, response.body?.source()?.inputStream())
                if (wroteFile) {
                    continuation.resume(path)
                } else {
                    continuation.cancel()
                    Log.e("AppFunctionHelper", "Exception in writing file")
                }
            }
        })
        // Cancelling the waiting coroutine cancels the HTTP call too.
        continuation.invokeOnCancellation {
            call.cancel()
        }
    }

    /**
     * Downloads on the Default dispatcher with progress ignored; onSuccess and onError run on that
     * background thread, and onError catches every failure, including the cancellations
     * downloadFile uses for errors.
     */
    fun launchCoroutine(
        url: String,
        path: String,
        onSuccess: (String) -> Unit,
        onError: () -> Unit
    ) {
        GlobalScope.launch(Dispatchers.Default) {
            try {
                onSuccess(downloadFile(url, path) { _, _, _ -> })
            } catch (_: Throwable) {
                onError()
            }
        }
    }

    /**
     * Follows the downloadFile steps but resumes normally in every outcome, so returning does not
     * mean the file was written; callers have to check targetPath themselves.
     */
    suspend fun fetchFileToStorage(
        context: ContextWrapper,
        resourceUrl: String,
        targetPath: String,
        updateProgress: (Long, Long, Boolean) -> Unit
    ) {
        suspendCancellableCoroutine<Unit> { continuation ->
            val progressInterceptor = Interceptor { chain ->
                val originalResponse = chain.proceed(chain.request())
                originalResponse.body?.let {
                    // Same progress wrapping as downloadFile, written as an Interceptor with an
                    // elvis fallback for a missing body.
                    originalResponse.newBuilder()
                        .body(ProgressResponseBody(it, updateProgress))
                        .build()
                } ?: originalResponse
            }
            val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(progressInterceptor)
                .callTimeout(300, TimeUnit.SECONDS)
                .build()
            val request = Request.Builder()
                .url(resourceUrl)
                .build()
            val call = okHttpClient.newCall(request)
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    continuation.resume(Unit)
                    Log.e("AppFunctionHelper", "Exception in writing file")
                }

                override fun onResponse(call: Call, response: Response) {
                    if (!response.isSuccessful) {
                        response.close()
                        continuation.resume(Unit)
                        Log.e("AppFunctionHelper", "Download failed with status ${response.code}")
                        return
                    }
                    val targetFile = File(targetPath)
                    val wroteFile = FileIOUtils.writeFileFromIS(targetFile, response.body?.source()?.inputStream())
                    if (wroteFile) {
                        continuation.resume(Unit)
                    } else {
                        continuation.resume(Unit)
                        Log.e("AppFunctionHelper", "Exception in writing file")
                    }
                }
            })
            continuation.invokeOnCancellation {
                call.cancel()
            }
        }
    }

    /**
     * Holds the callback from the most recent pickImages or pickSingleImage call.
     */
    var pickCallback: ((List<String?>) -> Unit)? = null

    /**
     * Converts to Double first, so 1024 bytes gives "1.00 KB" and 1023 gives "0 KB".
     */
    fun formatFileSize(size: Long): String = formatFileSize(size.toDouble())

    /** Asks the user to confirm the named action before it runs. */
    fun checkBeforeAction(context: Context, actionName: String, action: () -> Unit) {
        // The action name is the dialog title and there is no message body.
        DialogUtil.showConfirmDialogDefaults(context, actionName, null, context.getString(R.string.confirm), onConfirm = action)
    }
}

/**
 * Lets any Context copy text, with the same toast as AppFunctionHelper.copyToClipboard.
 */
fun Context.copyToClipboard(text: String) = AppFunctionHelper.copyToClipboard(this, text)
