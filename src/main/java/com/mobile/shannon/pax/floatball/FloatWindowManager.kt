/*
 * Shows overlay windows above other apps from one singleton: a draggable ball, a writing window
 * that can be dragged and pinch-resized, and a document chooser. show(true) must run first,
 * because it obtains the WindowManager that every later add, update and screen-size read
 * dereferences with !!. The ball and writing-window layout params are built once and reused, so a
 * hidden window reopens where it was left. On release, the touch listeners save position as "x|y"
 * or size as "width|height" in shared preferences, which the show methods parse when they first
 * build the params.
 */
package com.mobile.shannon.pax.floatball

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import app.ui.view.setGone
import app.ui.view.setVisible
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.pitaya.appwriter.SlideMenuClickListener
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.web.PaxJsBridge
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.math.abs

@SuppressLint("StaticFieldLeak")
object FloatWindowManager {

    /**
     * Set by show(true); ensureFloatBall reads it to skip rebuilding views that show(true) already
     * made.
     */
    var isShowing = false

    /**
     * Cleared by exit; ensureFloatBall builds views only while this is true.
     */
    var isActive = false

    /**
     * Replaced by openDoc when a different id arrives and cleared by exit.
     */
    var currentDoc: PaxDoc? = null

    var floatBall: FloatBall? = null

    var writingView: FloatWritingView? = null

    var chooseDocView: FloatChooseDocView? = null

    /**
     * Assigned only in show(true), and every use dereferences it with !!, so any window operation
     * or screen-size read before that call throws a NullPointerException.
     */
    private var windowManager: WindowManager? = null

    /**
     * Null until show first builds it, then kept. The ball touch listener moves it in place, so a
     * drag carries over to later shows.
     */
    private var ballLayoutParams: WindowManager.LayoutParams? = null

    /**
     * Built once by showWritingWindow and kept. Both the drag listener and ScaleListener change it
     * in place.
     */
    private var writingLayoutParams: WindowManager.LayoutParams? = null

    init {
        // 提前读取保存的浮窗尺寸
        FeatureFlags.getFloatWindowSize()
    }

    /**
     * Evaluated on first read and cached, so a later rotation or display change does not update
     * it. It needs windowManager to be set already.
     */
    private val screenWidthSupplier by lazy { Point().let { windowManager!!.defaultDisplay.getSize(it); it.x } }

    private val screenHeightSupplier by lazy { Point().let { windowManager!!.defaultDisplay.getSize(it); it.y } }

    val screenWidth get() = screenWidthSupplier

    val screenHeight get() = screenHeightSupplier

    /**
     * One eighth of the screen width: a 1080 px wide screen gives a 135 px ball.
     */
    private val ballSizeSupplier by lazy { (screenWidth.toFloat() / 8).toInt() }

    /**
     * A phone layout caps the width at two thirds, for example 720 of 1080. Any other layout
     * allows the full width.
     */
    private val maxWidthSupplier by lazy {
        if (BottomSheetUtils.isPhoneLayout()) {
            screenWidth * 2 / 3
        } else {
            screenWidth
        }
    }

    /**
     * Half the width on a pad layout, one third on a phone (360 of 1080), and two thirds
     * otherwise.
     */
    private val minWidthSupplier by lazy {
        if (BottomSheetUtils.isPadLayout()) {
            screenWidth / 2
        } else if (BottomSheetUtils.isPhoneLayout()) {
            screenWidth / 3
        } else {
            screenWidth * 2 / 3
        }
    }

    private val maxHeightSupplier by lazy { screenHeight * 2 / 3 }

    /**
     * On a phone layout this equals maxHeight (1600 of 2400), so every height clamp in this object
     * pins the height to that one value there. Pad and other layouts allow from one third up to
     * two thirds.
     */
    private val minHeightSupplier by lazy {
        if (BottomSheetUtils.isPadLayout()) {
            screenHeight / 3
        } else if (BottomSheetUtils.isPhoneLayout()) {
            screenHeight * 2 / 3
        } else {
            screenHeight * 1 / 3
        }
    }

    val ballSize get() = ballSizeSupplier

    val maxWidth get() = maxWidthSupplier

    val minWidth get() = minWidthSupplier

    val maxHeight get() = maxHeightSupplier

    val minHeight get() = minHeightSupplier

    /**
     * 切换到指定名称的 SharedPreferences
     */
    private fun selectPrefs(name: String) {
        // Swaps the shared SharedPrefsManager instance and its editor to the named file, and skips
        // the work if that file is already current. Callers invoke it before each read or write
        // because positions live in "pax_biz" and the window size lives in "pax_user". Whichever
        // call ran last decides where a later put lands.
        if (SharedPrefsManager.currentName != name) {
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences(name, Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.currentName = name
        }
    }

    fun span(event: MotionEvent): Pair<Float, Float> {
        // Gives the absolute distance between pointer 0 and pointer 1 on each axis. For example,
        // pointers at (100, 200) and (300, 500) give (200, 300). The event must carry at least two
        // pointers.
        val width = event.getX(0) - event.getX(1)
        val height = event.getY(0) - event.getY(1)
        return Pair(abs(width), abs(height))
    }

    fun exit() {
        // The flags and the doc are cleared at once on the calling thread, while hiding is posted
        // to a main-thread coroutine. The LEAVE message below is sent right away, so it can run
        // before the views are hidden.
        isActive = false
        currentDoc = null
        GlobalScope.launch(Dispatchers.Main) {
            floatBall?.setGone(true)
            chooseDocView?.setGone(true)
            hideWritingView()
        }
        writingView?.webView?.mJsBridge?.postMessage2WebView(
            PaxJsBridge.EditorEventType.LEAVE,
            null,
            FloatWritingLaunchFunction
        )
    }

    /** Makes the ball's views when the ball is switched on but they were not made yet. */
    fun ensureFloatBall() {
        if (isActive && !isShowing) {
            show(true)
        }
    }

    fun hideWritingView() {
        writingView?.setGone(true)
    }

    fun show(initNding: Boolean) {
        // Passing true fetches the WindowManager and builds fresh views with their listeners.
        // Passing false reuses the views already made.
        if (initNding) {
            isShowing = true
            windowManager = PaxApplication.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            floatBall = FloatBall(PaxApplication.context).apply {
                setOnTouchListener(ballTouchListener)
                setOnClickListener(SlideMenuClickListener(9))
            }
            writingView = FloatWritingView(PaxApplication.context).apply {
                setDragListener(writingDragListener)
                setScaleListener(writingScaleListener)
            }
            chooseDocView = FloatChooseDocView(PaxApplication.context)
        }
        val isShouldResetShowPosition = (ballLayoutParams == null)
        if (isShouldResetShowPosition) {
            ballLayoutParams = WindowManager.LayoutParams().apply {
                width = ballSize
                height = ballSize
                // 失去焦点
                flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                format = PixelFormat.RGBA_8888
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                }
                // Read only when the params are first built. For example, a saved "120|340" sets x
                // = 120 and y = 340, and a blank value centres the ball instead.
                selectPrefs("pax_biz")
                val lastFloatBallPosition = SharedPrefsManager.sharedPreferences.getString("FLOAT_BALL_POSITION", "")
                if (!lastFloatBallPosition.isNullOrBlank()) {
                    val split = lastFloatBallPosition.split("|")
                    x = split[0].toInt()
                    y = split[1].toInt()
                } else {
                    gravity = Gravity.CENTER
                }
            }
        }
        // A view that already has a parent is attached to the window manager, so it is only made
        // visible again; adding it a second time would throw.
        val alreadyHavePrevBall = (floatBall?.parent != null)
        if (alreadyHavePrevBall) {
            floatBall?.setVisible(true)
        } else {
            windowManager!!.addView(floatBall, ballLayoutParams)
        }
    }

    fun showWritingWindow() {
        val isShouldResetShowPosition = (writingLayoutParams == null)
        if (isShouldResetShowPosition) {
            writingLayoutParams = WindowManager.LayoutParams().apply {
                // By default the window takes minWidth on a pad and maxWidth elsewhere, with
                // height minHeight.
                width = if (DeviceHelper.isPad) minWidth else maxWidth
                height = minHeight
                FeatureFlags.getFloatWindowSize()?.run {
                    if (this.isNotBlank()) {
                        val split = this.split("|")
                        width = split[0].toInt()
                        height = split[1].toInt()
                    }
                    // The clamps run only when getFloatWindowSize returns non-null. On a 1080x2400
                    // phone, a saved "1000|500" becomes 720 wide and 1600 high.
                    if (width > maxWidth) {
                        width = maxWidth
                    }
                    if (width < minWidth) {
                        width = minWidth
                    }
                    if (height > maxHeight) {
                        height = maxHeight
                    }
                    if (height < minHeight) {
                        height = minHeight
                    }
                }
                // 窗口外的触摸事件交给后面的窗口处理
                flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                format = PixelFormat.RGBA_8888
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                }
                selectPrefs("pax_biz")
                val lastFloatWritingWindowPosition =
                    SharedPrefsManager.sharedPreferences.getString("FLOAT_WRITING_WINDOW_POSITION", "")
                if (!lastFloatWritingWindowPosition.isNullOrBlank()) {
                    val split = lastFloatWritingWindowPosition.split("|")
                    x = split[0].toInt()
                    y = split[1].toInt()
                } else {
                    gravity = Gravity.CENTER
                }
            }
        }
        val alreadyHavePrevWritingView = (writingView?.parent != null)
        if (alreadyHavePrevWritingView) {
            writingView?.apply {
                setVisible(true)
            }
        } else {
            // The page is reloaded only on first attach. A window that is shown again keeps its
            // loaded page.
            windowManager!!.addView(writingView, writingLayoutParams)
            writingView?.apply {
                reloadWritingPage()
                requestLayout()
            }
        }
        // Runs on every show so the web view matches the current params, including a size restored
        // from preferences or changed by pinching.
        writingView?.resizeWebView(writingLayoutParams?.width, writingLayoutParams?.height)
    }

    fun openDoc(docId: String?) {
        if (docId.isNullOrBlank()) {
            return
        }
        // A non-numeric id throws here. A new id replaces the current doc; the same id keeps it.
        val fileId = docId.toLong()
        if (currentDoc?.paxId != fileId) {
            currentDoc = PaxDoc(PaxFileType.DELTA.requestType, fileId, PaxFolderType.WORK.id)
        }
        writingView?.reloadWritingPage()
    }

    private val ballTouchListener = object : View.OnTouchListener {
        // The last* fields feed the per-move delta. The down* fields keep the gesture start for
        // the drag test on release.
        var lastX = 0f

        var lastY = 0f

        var downX = 0f

        var downY = 0f

        // Returning true only for a drag stops the click listener from firing. A release counts as
        // a drag if it moved more than 6 px on either axis.
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = event.rawX
                    lastY = event.rawY
                    downX = event.rawX
                    downY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    val tx = event.rawX - lastX
                    val ty = event.rawY - lastY
                    // Adds the change since the previous event. toInt drops the fraction, so a 0.8
                    // px step moves the ball 0 px.
                    ballLayoutParams!!.x += tx.toInt()
                    ballLayoutParams!!.y += ty.toInt()
                    floatBall!!.setDragState(true)
                    windowManager!!.updateViewLayout(floatBall, ballLayoutParams)
                    lastX = event.rawX
                    lastY = event.rawY
                }
                MotionEvent.ACTION_UP -> {
                    selectPrefs("pax_biz")
                    // Saved on every release, clicks included, because this runs before the drag
                    // test.
                    SharedPrefsManager.put("${ballLayoutParams!!.x}|${ballLayoutParams!!.y}", "FLOAT_BALL_POSITION")
                    // 不是 click 就是 drag
                    val isDrag = abs(event.rawX - downX) > 6f || abs(event.rawY - downY) > 6f
                    if (isDrag) {
                        return true
                    }
                }
            }
            return false
        }
    }

    private val writingDragListener = object : View.OnTouchListener {

        var lastX = 0f

        var lastY = 0f

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Always returns false, so the view still receives the touches. The window moves by
            // the same per-event delta as the ball, with the border lit between down and up.
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = event.rawX
                    lastY = event.rawY
                    writingView?.setActiveBorder(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    val tx = event.rawX - lastX
                    val ty = event.rawY - lastY
                    writingLayoutParams!!.x += tx.toInt()
                    writingLayoutParams!!.y += ty.toInt()
                    windowManager!!.updateViewLayout(writingView, writingLayoutParams)
                    lastX = event.rawX
                    lastY = event.rawY
                }
                MotionEvent.ACTION_UP -> {
                    writingView?.setActiveBorder(false)
                    selectPrefs("pax_biz")
                    SharedPrefsManager.put(
                        "${writingLayoutParams!!.x}|${writingLayoutParams!!.y}",
                        "FLOAT_WRITING_WINDOW_POSITION"
                    )
                }
            }
            return false
        }
    }

    /**
     * Resizes the writing window by pinching. The finger span and window size at the second
     * finger's down become the baseline, and each later move scales width and height separately by
     * the span ratio, then clamps. For example, initWidth 720 with the x span going from 200 to
     * 250 gives 900, which a 1080 px phone clamps back to 720.
     */
    class ScaleListener : View.OnTouchListener {

        private var touchPointerCount = 0

        private var initWidth = 0

        private var initHeight = 0

        private var initialSpan: Pair<Float, Float>? = null

        private var currentSpan: Pair<Float, Float>? = null

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // actionMasked strips the pointer-index bits, so POINTER_DOWN and POINTER_UP match for
            // any finger. The other listeners compare action directly.
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Resets the count at each new gesture, since one instance handles every
                    // gesture.
                    touchPointerCount = 1
                }
                MotionEvent.ACTION_POINTER_DOWN -> {
                    touchPointerCount++
                    initialSpan = span(event)
                    initWidth = writingLayoutParams!!.width
                    initHeight = writingLayoutParams!!.height
                    writingView?.setActiveBorder(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    // Moves with a single finger do not resize the window.
                    if (touchPointerCount >= 2) {
                        currentSpan = span(event)
                        var newWidth = (initWidth.toFloat() * currentSpan!!.first / initialSpan!!.first).toInt()
                        var newHeight = (initHeight.toFloat() * currentSpan!!.second / initialSpan!!.second).toInt()
                        if (newWidth > maxWidth) {
                            newWidth = maxWidth
                        }
                        if (newWidth < minWidth) {
                            newWidth = minWidth
                        }
                        if (newHeight > maxHeight) {
                            newHeight = maxHeight
                        }
                        if (newHeight < minHeight) {
                            newHeight = minHeight
                        }
                        writingLayoutParams?.apply {
                            width = newWidth
                            height = newHeight
                        }
                        windowManager!!.updateViewLayout(writingView, writingLayoutParams)
                        writingView?.resizeWebView(writingLayoutParams?.width, writingLayoutParams?.height)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // The size is written to "pax_user" after every gesture, even a one-finger
                    // touch that left it unchanged.
                    touchPointerCount = 0
                    writingView?.setActiveBorder(false)
                    writingLayoutParams?.let {
                        val sizeStr = "${it.width}|${it.height}"
                        selectPrefs("pax_user")
                        SharedPrefsManager.put(sizeStr, "FLOAT_WINDOW_SIZE")
                    }
                }
                MotionEvent.ACTION_POINTER_UP -> {
                    // Once fewer than two fingers remain, the border clears and later moves stop
                    // resizing.
                    touchPointerCount--
                    if (touchPointerCount <= 1) {
                        writingView?.setActiveBorder(false)
                    }
                }
            }
            return false
        }
    }

    /**
     * One shared instance, so its counters persist between gestures until the next ACTION_DOWN
     * resets them.
     */
    private val writingScaleListener = ScaleListener()

    /** The chooser's overlay params, built on its first show and reused after. */
    var chooseDocParams: WindowManager.LayoutParams? = null
}
