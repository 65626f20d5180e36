/*
 * Provides a shared base for the app's screens. Before the activity is created it sets the window
 * theme, bar colors, fullscreen mode, orientation lock and reading brightness, and the bar styling
 * can still be changed afterward. onPreCreate locks phones to portrait unless a half-translucent
 * theme is used, and onCreate runs applyWindowStyle before the base onCreate. Picked and cropped
 * images arrive in onActivityResult, are resolved to file paths and handed once to the shared
 * AppFunctionHelper.pickCallback, which is then cleared. EventBus handlers react to brightness and
 * network events, configuration changes detect rotation, and onDestroy dismisses the dialogs
 * DialogUtil recorded for this activity.
 */
package com.mobile.shannon.pax

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.mobile.shannon.base.activity.BaseActivity
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.appfunc.NetworkMonitor
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.BrightnessChangeEvent
import com.mobile.shannon.pax.read.ReadBaseActivity
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.read.bookread.BookReadBaseActivity
import com.mobile.shannon.pax.study.examination.ExamBaseActivity
import com.mobile.shannon.pax.util.TextHighlighter
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.yalantis.ucrop.UCrop
import app.util.getAttrColor
import app.util.toArrayList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

abstract class PaxBaseActivity : BaseActivity() {

    companion object {
        var currentActivity: Activity? = null

        /**
         * The property currentActivity already compiles to a JVM getter named getCurrentActivity,
         * so this function gets a different JVM name to avoid a clashing signature; from Kotlin
         * both read the same field.
         */
        @JvmName("currentActivityOf")
        fun getCurrentActivity(): Activity? = currentActivity
    }

    /**
     * Holds the orientation seen at the last onCreate or configuration change;
     * onConfigurationChanged compares against it to tell a rotation from other configuration
     * changes.
     */
    var lastOrientation: Int = Configuration.ORIENTATION_PORTRAIT

    /**
     * Prefixes every lifecycle log line and, when not blank, is the page reported by the exposure
     * event in onResume.
     */
    abstract fun getPageName(): String

    override fun onPreCreate() {
        // Activities whose getAppTheme returns one of the three half-translucent themes skip both
        // the orientation lock and the bottom-sheet layout update. Tablets keep free rotation
        // while phones are held to portrait.
        if (getAppTheme() != R.style.HalfTranslucentActivityThemeLight && getAppTheme() != R.style.HalfTranslucentActivityThemeDark && getAppTheme() != R.style.HalfTranslucentActivityTheme) {
            requestedOrientation = if (DeviceHelper.isPad) {
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            // Bottom sheets take the current orientation value, the same value
            // onConfigurationChanged refreshes after each change.
            BottomSheetUtils.layoutMode = resources.configuration.orientation
        }
    }

    /**
     * 设置页面亮度
     */
    fun setScreenBrightness(brightness: Float) {
        // Only values in 0..1 inclusive are applied; values such as 1.2 or -0.5 leave the window
        // brightness unchanged. The attributes are copied out, edited and assigned back because
        // editing the returned object alone does not update the window.
        if (!(brightness < 0.0f) && !(brightness > 1.0f)) {
            val lp = window.attributes
            lp.screenBrightness = brightness
            window.attributes = lp
        }
    }

    /**
     * 获取应用主题
     */
    open fun getAppTheme(): Int {
        // Subclasses override this to pick another theme; onPreCreate and applyWindowStyle both
        // read it, so the override also decides whether the orientation is locked.
        return if (DeviceHelper.isDarkMode()) {
            R.style.AppThemeDark
        } else {
            R.style.AppTheme
        }
    }

    /**
     * 设置应用样式
     */
    open fun applyWindowStyle() {
        // 根据主题设置状态栏和导航栏颜色
        setTheme(getAppTheme())
        // Each branch assigns systemUiVisibility outright, replacing earlier flags; dark mode sets
        // the light-navigation-bar flag and light mode the light-status-bar flag. The API 26 check
        // guards both branches, since the light navigation bar flag needs that level.
        if (DeviceHelper.isDarkMode()) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                window.statusBarColor = ContextCompat.getColor(this, R.color.backgroundDarkMode)
                window.navigationBarColor = getAttrColor(this, R.attr.contentBackgroundColor)
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                window.statusBarColor = getAttrColor(this, R.attr.mainBackgroundColor)
                window.navigationBarColor = getAttrColor(this, R.attr.contentBackgroundColor)
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }

        // 设置页面是否全屏显示
        if (isFullscreen()) {
            // requestWindowFeature has to run before any content is set, which is why
            // applyWindowStyle is called from onCreate ahead of the base onCreate.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE)
            this.window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val lp = window.attributes
                // On API 28 and later content may extend into the display cutout along the short
                // edges.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                window.attributes = lp
            }
            // This assignment replaces the light-bar flag set above, so fullscreen pages end up
            // with only these immersive layout and hiding flags.
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }

        // 根据阅读设置改变页面亮度
        if (this is ReadBaseActivity || this is ExamBaseActivity) {
            // Stored reading brightness is on a 0–100 scale: a stored 60 becomes 0.6, while a
            // stored 150 gives 1.5 and is ignored by setScreenBrightness.
            setScreenBrightness(ReadFontUtils.screenBrightness / 100f)
        }
    }

    /**
     * 页面是否全屏显示
     */
    open fun isFullscreen(): Boolean {
        return false
    }

    /**
     * Hook called by onNetworkStatus when the network comes back; the default does nothing.
     */
    open fun onNetworkConnected() {}

    /**
     * 屏幕由竖屏转向横屏，或由横屏转向竖屏
     */
    open fun onOrientationChanged() {}

    /**
     * 设置状态栏样式
     */
    fun setStatusBarStyle(style: String?) {
        // Only the exact string "black" sets the light-status-bar flag; null or any other value
        // clears every system UI flag, fullscreen ones included.
        if (style == "black") {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window.decorView.systemUiVisibility = 0
        }
    }

    /**
     * 导航栏底色跟随主题
     */
    fun updateBarColors() {
        if (DeviceHelper.isDarkMode()) {
            // In dark mode, book-reading screens use the content background for the status bar and
            // other screens use the general dark background. In light mode both bars take the
            // reader's background color.
            window.statusBarColor = if (this is BookReadBaseActivity) {
                ContextCompat.getColor(this, R.color.contentBackgroundDarkMode)
            } else {
                ContextCompat.getColor(this, R.color.backgroundDarkMode)
            }
            window.navigationBarColor = getAttrColor(this, R.attr.contentBackgroundColor)
        } else {
            window.statusBarColor = ReadFontUtils.readBackgroundColor
            window.navigationBarColor = ReadFontUtils.readBackgroundColor
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Two request codes are handled: 69 reads a crop result through UCrop.getOutput, and
        // 2138169 receives picked images as clip data. Any other code gets only the base handling.
        when (requestCode) {
            69 -> {
                if (data != null) {
                    val resultUri = UCrop.getOutput(data)
                    if (resultUri != null) {
                        // 将裁剪结果的 Uri 解析为文件路径
                        val croppedPhotoList: String? = if (DocumentsContract.isDocumentUri(this, resultUri)) {
                            if ("com.android.externalstorage.documents" == resultUri.authority) {
                                val docId = DocumentsContract.getDocumentId(resultUri)
                                val split = docId.split(":").toTypedArray()
                                // A document id such as "primary:Pictures/a.jpg" maps to the
                                // external storage root plus "/Pictures/a.jpg"; ids for any other
                                // volume give null.
                                if ("primary".equals(split[0], ignoreCase = true)) {
                                    Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                                } else {
                                    null
                                }
                            } else if ("com.android.providers.downloads.documents" == resultUri.authority) {
                                val id = DocumentsContract.getDocumentId(resultUri)
                                val contentUri = ContentUris.withAppendedId(
                                        Uri.parse("content://downloads/public_downloads"),
                                        java.lang.Long.valueOf(id)
                                )
                                TextHighlighter.queryFilePath(this, contentUri, null, null)
                            } else if ("com.android.providers.media.documents" == resultUri.authority) {
                                val docId = DocumentsContract.getDocumentId(resultUri)
                                // A media id such as "image:42" picks the image, video or audio
                                // collection from the part before the colon and queries that
                                // collection for _id=42.
                                val split = docId.split(":").toTypedArray()
                                val type = split[0]
                                val contentUri = if ("image" == type) {
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                } else if ("video" == type) {
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                } else if ("audio" == type) {
                                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                                } else {
                                    null
                                }
                                TextHighlighter.queryFilePath(this, contentUri, "_id=?", arrayOf(split[1]))
                            } else {
                                null
                            }
                        } else if ("content".equals(resultUri.scheme, ignoreCase = true)) {
                            if ("com.google.android.apps.photos.content" == resultUri.authority) {
                                // For this authority the last path segment itself is taken as the
                                // path.
                                resultUri.lastPathSegment
                            } else if ("com.tencent.mtt.fileprovider" == resultUri.authority) {
                                val path = resultUri.path!!
                                // The first ten characters of the Uri path are dropped and the
                                // rest is resolved under external storage; the result is kept only
                                // if that file exists.
                                val file = File(Environment.getExternalStorageDirectory(), path.substring(10, path.length))
                                if (file.exists()) {
                                    file.toString()
                                } else {
                                    null
                                }
                            } else if ("com.tencent.mm.external.fileprovider" != resultUri.authority) {
                                TextHighlighter.queryFilePath(this, resultUri, null, null)
                            } else {
                                // For the remaining authority, "external/" is removed from the
                                // path and the result is resolved under external storage. Query
                                // failures are printed and do not stop this step.
                                val path = resultUri.path!!.replace("external/", "")
                                var cursor: Cursor? = null
                                try {
                                    cursor = contentResolver.query(resultUri, null, null, null, null)
                                    val columnIndex = cursor!!.getColumnIndex("_display_name")
                                    cursor.moveToFirst()
                                    cursor.getString(columnIndex)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                } finally {
                                    cursor?.close()
                                }
                                val file = File(Environment.getExternalStorageDirectory(), path)
                                if (file.exists()) {
                                    file.toString()
                                } else {
                                    null
                                }
                            }
                        } else if ("file".equals(resultUri.scheme, ignoreCase = true)) {
                            resultUri.path
                        } else {
                            null
                        }
                        // Blank or null paths deliver nothing and leave pickCallback set; once a
                        // path is delivered the callback is cleared, so one pick reports only
                        // once.
                        if (croppedPhotoList != null && croppedPhotoList.isNotBlank()) {
                            AppFunctionHelper.pickCallback?.invoke(toArrayList(croppedPhotoList))
                            AppFunctionHelper.pickCallback = null
                        }
                    }
                }
            }
            2138169 -> {
                val fileList = arrayListOf<String>()
                // A result without clip data delivers nothing.
                data?.clipData?.let { clipData ->
                    if (clipData.itemCount == 1) {
                        val destinationUri = Uri.fromFile(
                                File(
                                        PaxApplication.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                                        "${System.currentTimeMillis()}.jpg"
                                )
                        )
                        val options = UCrop.Options()
                        options.setHideBottomControls(true)
                        options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
                        options.setCompressionQuality(70)
                        options.setFreeStyleCropEnabled(true)
                        options.setShowCropGrid(false)
                        UCrop.of(clipData.getItemAt(0).uri, destinationUri).withOptions(options).start(this)
                    } else {
                        // With several items, each is resolved to a path and blank results are
                        // dropped; three picks where one cannot be resolved deliver a two-path
                        // list.
                        for (index in 0 until clipData.itemCount) {
                            val path = TextHighlighter.queryFilePath(this, clipData.getItemAt(index).uri, null, null)
                            if (!path.isNullOrBlank()) {
                                fileList.add(path)
                            }
                        }
                    }
                    if (fileList.isNotEmpty()) {
                        AppFunctionHelper.pickCallback?.invoke(fileList)
                        AppFunctionHelper.pickCallback = null
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBrightnessChangeEvent(event: BrightnessChangeEvent) {
        // Only reading and exam screens follow brightness events; the event's 0–100 value is
        // scaled as in applyWindowStyle, so 80 becomes 0.8.
        if (this is ReadBaseActivity || this is ExamBaseActivity) {
            setScreenBrightness(event.brightness.toFloat() / 100f)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkStatus(networkStatus: NetworkMonitor.NetworkStatus?) {
        if (networkStatus == null) {
            return
        }
        // Fires only on a change into status 0 from another status; a repeated status-0 event,
        // with prevStatus also 0, does not call onNetworkConnected again.
        if (networkStatus.currentStatus == 0
                && networkStatus.prevStatus != 0) {
            onNetworkConnected()
        }
    }

    /**
     * Final so every subclass keeps the rotation detection; subclasses react through
     * onOrientationChanged instead.
     */
    final override fun onConfigurationChanged(newConfig: Configuration) {
        Log.d("pitaya", getPageName() + " onConfigurationChanged")
        super.onConfigurationChanged(newConfig)
        // The hook runs before lastOrientation is updated, so it can still read the old value
        // while resources already hold the new one.
        if (lastOrientation != resources.configuration.orientation) {
            onOrientationChanged()
        }
        lastOrientation = resources.configuration.orientation
        BottomSheetUtils.layoutMode = resources.configuration.orientation
        // Tracked on every configuration change, not only rotations; any orientation other than
        // portrait, including undefined, is reported as "LANDSCAPE".
        AnalysisTracker.trackEvent(AnalysisCategory.DEVICE, AnalysisEvent.SCREEN_ORIENTATION, toArrayList(if (lastOrientation == Configuration.ORIENTATION_PORTRAIT) "PORTRAIT" else "LANDSCAPE"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d("pitaya", getPageName() + " onCreate")
        // Theme, window features and brightness are applied before the base onCreate so they take
        // effect before any content exists; lastOrientation starts from the orientation at
        // creation.
        applyWindowStyle()
        lastOrientation = resources.configuration.orientation
        super.onCreate(savedInstanceState)
        PaxApplication.instance.onActivityActive()
    }

    override fun onDestroy() {
        Log.d("pitaya", getPageName() + " onDestroy")
        // DialogUtil keys dialogs by the activity's toString(), and the same key is used here to
        // find this activity's list and then remove it. If the shared loading dialog is in that
        // list, its global reference is also cleared, so later loading calls do not reach a dialog
        // of a destroyed activity.
        val dialogs = DialogUtil.dialogsByContext[this.toString()]
        if (dialogs != null) {
            for (dialog in dialogs) {
                if (dialog == DialogUtil.loadingDialog) {
                    DialogUtil.loadingDialog?.dismiss()
                    DialogUtil.loadingDialog = null
                }

                dialog?.dismiss()
            }
        }
        DialogUtil.dialogsByContext.remove(this.toString())
        super.onDestroy()
    }

    /**
     * Final; an activity that is reused for a new intent is reported active again, as in onCreate
     * and onResume.
     */
    final override fun onNewIntent(intent: Intent?) {
        Log.d("pitaya", getPageName() + " onNewIntent")
        super.onNewIntent(intent)
        PaxApplication.instance.onActivityActive()
    }

    override fun onPause() {
        Log.d("pitaya", getPageName() + " onPause")
        super.onPause()
    }

    override fun onResume() {
        Log.d("pitaya", getPageName() + " onResume")
        super.onResume()
        PaxApplication.instance.onActivityActive()
        // A blank page name skips the exposure event, so a page returning "" is never tracked.
        if (getPageName().isNotBlank()) {
            AnalysisTracker.trackEvent(AnalysisCategory.APPLICATION, AnalysisEvent.ACTIVITY_EXPOSE, toArrayList(getPageName()))
        }
    }

    open fun setStatusBarColor(color: Int) {
        window.statusBarColor = color
        // Luminance at or above 0.5 sets the light-status-bar flag: white (1.0) sets it, and black
        // (0.0) clears all flags. The assignment replaces any other system UI flags.
        if (ColorUtils.calculateLuminance(color) >= 0.5) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            window.decorView.systemUiVisibility = 0
        }
    }

    /**
     * The cancelable setting goes to whatever dialog DialogUtil holds after showLoading; if none
     * is held, the call is skipped.
     */
    fun showLoadingDialog(dialogCancelAble: Boolean = true) {
        DialogUtil.showLoading(this)
        DialogUtil.loadingDialog?.cancelable(dialogCancelAble)
    }

    fun cancelLoadingDialog() = DialogUtil.dismissLoading()
}
