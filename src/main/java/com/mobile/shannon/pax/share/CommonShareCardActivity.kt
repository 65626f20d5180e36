/*
 * Builds a share card from up to three caller-supplied texts (main text, an attribution line and a
 * quoted comment), plus the user's avatar and name, today's date, a QR code and a background
 * wallpaper. The caller launches it through start, which packs the texts and an optional bundle
 * into the intent; lazy properties read them back with blank fallbacks. The QR bitmap is built on
 * the IO dispatcher and then posted to the main thread through QrCodeImageUpdater. The nested
 * Function1 callbacks receive rendered image info and hand it to the application's share methods.
 * Some of them record the file path in shareImagePath, which the QQ event handler later deletes.
 */
package com.mobile.shannon.pax.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.pitaya.appwriter.SlideMenuClickListener
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.AppResourceController
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.ShareToQQEvent
import com.mobile.shannon.pax.entity.share.LocalShareImageInfo
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.util.TextHighlighter
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.base.utils.CoroutineUtils
import app.ui.view.loadImageWithGlide
import app.ui.view.showAndLoadImage
import kotlinx.android.synthetic.main.activity_generate_share_poster.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.mobile.shannon.pax.util.QrCodeGenerator
import java.text.SimpleDateFormat
import java.util.Date

/**
 * A translucent, theme-aware card screen whose views come from the synthetic bindings of
 * activity_generate_share_poster.
 */
class CommonShareCardActivity : PaxBaseActivity() {

    companion object {
        private const val DEFAULT_SHARE_TYPE = 0

        /**
         * The extras bundle is merged after the named extras, so a bundle key such as "text1"
         * overrides the argument. This is also how readId, readType, readTitle and partId reach
         * the activity. The context is cast to Activity for the fade transition, so callers must
         * pass an Activity or the cast throws after the screen has already started.
         */
        fun start(context: Context, text1: String?, text2: String?, text3: String?, shareType: Int = DEFAULT_SHARE_TYPE, extras: Bundle? = null) {
            Intent(context, CommonShareCardActivity::class.java).apply {
                putExtra("text1", text1)
                putExtra("text2", text2)
                putExtra("text3", text3)
                putExtra("shareType", shareType)
                extras?.let { putExtras(it) }
            }.also { intent ->
                context.startActivity(intent)
                (context as Activity).overridePendingTransition(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out
                )
            }
        }

        /**
         * Passes an empty text2 and no bundle, so readTitle is also blank; the attribution line is
         * therefore always hidden for this entry point.
         */
        fun startSimple(context: Context, text1: String?, text3: String?) {
            start(context, text1, "", text3, DEFAULT_SHARE_TYPE, null)
        }
    }

    private val TAG = "CommonShareCardActivity"

    /**
     * A missing extra becomes an empty string, so later code only tests for blankness and never
     * for null.
     */
    val readId by lazy {
        intent.extras?.getString("readId") ?: ""
    }
    val readType by lazy {
        intent.extras?.getString("readType") ?: ""
    }
    val readTitle by lazy { intent.extras?.getString("readTitle") ?: "" }
    /**
     * getLong falls back to 0 when the key is absent, so an intent carrying other extras but no
     * partId yields 0 here.
     */
    private val partId: Long? by lazy { intent.extras?.getLong("partId", 0L) }

    /**
     * Selects the QR content: 0 (the default) encodes the site address, 1 encodes an article link
     * when readId is present, and any other value leaves the QR image unset.
     */
    private val shareType by lazy { intent.getIntExtra("shareType", DEFAULT_SHARE_TYPE) }

    /**
     * Filled by the share callbacks and read by onReceiveShareToQQEvent; while it is empty there
     * is no file to delete.
     */
    private var shareImagePath = ""

    override fun getLayoutId(): Int = R.layout.activity_generate_share_poster

    override fun getPageName() = TAG

    /**
     * Evaluated when the theme is applied, so the dark or light variant follows the dark-mode
     * state at that moment.
     */
    override fun getAppTheme() =
        if (DeviceHelper.isDarkMode()) R.style.HalfTranslucentActivityThemeDark else R.style.HalfTranslucentActivityThemeLight

    override fun initData() {
    }

    private val text1: String by lazy {
        intent.getStringExtra("text1") ?: ""
    }

    private val text2: String by lazy {
        intent.getStringExtra("text2") ?: ""
    }

    private val text3: String by lazy {
        intent.getStringExtra("text3") ?: ""
    }

    override fun initViews() {
        // set main bg
        if (DeviceHelper.isDarkMode()) {
            mTitleArea.setBackgroundColor(resources.getColor(R.color.contentBackgroundDarkMode))
            mShareArea.setBackgroundColor(resources.getColor(R.color.contentBackgroundDarkMode))
        } else {
            mTitleArea.setBackgroundColor(Color.WHITE)
            mShareArea.setBackgroundColor(Color.WHITE)
        }
        CoroutineUtils.shake(mShareArea)
        // handle closeBtn and generate area
        mCloseBtn.setOnClickListener(CommonShareCardClickListener(this, 0))
        mPosterContainer.setOnClickListener(SlideMenuClickListener(17))
        // 设置用户头像昵称,分享时间
        mUserIconIv.loadImageWithGlide(R.drawable.ic_default_head_icon, UserController.userInfo?.figureUrl)
        ReadFontUtils.applyRegularFont(mUserNameTv)
        mUserNameTv.text = UserController.userInfo?.getShowName()
        ReadFontUtils.applyFontToView(mDateTv, true)
        // Uses the default locale and the current time when the views are built, so it reads, for
        // example, 2024/03/05 with zero-padded month and day.
        mDateTv.text = SimpleDateFormat("yyyy/MM/dd").format(Date())
        ReadFontUtils.applyRegularFont(mWebsiteTv)

        mMainTextTv.text = text1
        ReadFontUtils.applyFontToView(mMainTextTv, true)
        // Each text view gets its own index (0 main, 1 sub, 2 comment) on the same listener type,
        // so the views can be told apart.
        mMainTextTv.setOnClickListener(CommonShareTextClickListener(this, mMainTextTv, 0))

        // Precedence example: text2 "Lu Xun" gives "— Lu Xun". With text2 blank and readTitle
        // "Hamlet" it gives "—《Hamlet》". With both blank the result is "" and the view is hidden.
        val renderSubText = if (text2.isNotBlank()) "— $text2" else if (readTitle.isNotBlank()) "—《$readTitle》" else ""
        ReadFontUtils.applyRegularFont(mSubTextTv)
        if (renderSubText.isNotBlank()) {
            mSubTextTv.visibility = View.VISIBLE
            mSubTextTv.text = renderSubText
            mSubTextTv.setOnClickListener(CommonShareTextClickListener(this, mSubTextTv, 1))
        } else {
            mSubTextTv.visibility = View.GONE
        }

        // The comment is wrapped in curly quotes here, and CommentTextEditCallback applies the
        // same wrapping, so edited text keeps the look.
        val renderCommentText = if (text3.isNotBlank()) "“$text3”" else ""
        ReadFontUtils.applyFontToView(mCommentTextTv, true)
        if (renderCommentText.isNotBlank()) {
            mCommentTextTv.visibility = View.VISIBLE
            mCommentTextTv.text = renderCommentText
            mCommentTextTv.setOnClickListener(CommonShareTextClickListener(this, mCommentTextTv, 2))
        } else {
            mCommentTextTv.visibility = View.GONE
        }

        // handle other buttons
        ReadFontUtils.applyRegularFont(mShareHintTv)
        // All buttons share one listener class and are told apart only by the integer passed with
        // this activity.
        mChooseBgBtn.setOnClickListener(CommonShareCardClickListener(this, 3))
        mShareToWechat.setOnClickListener(CommonShareCardClickListener(this, 4))
        mShareToWechatMoment.setOnClickListener(CommonShareCardClickListener(this, 5))
        mShareToQQ.setOnClickListener(CommonShareCardClickListener(this, 6))
        mShareToQQMoment.setOnClickListener(CommonShareCardClickListener(this, 7))
        mGenPic.setOnClickListener(CommonShareCardClickListener(this, 1))
        mShareMore.setOnClickListener(CommonShareCardClickListener(this, 2))
        TextHighlighter.highlight(mWebsiteTv, "my")

        // qr code
        GlobalScope.launch(Dispatchers.IO) {
            when (shareType) {
                0 -> {
                    val bitmap = QrCodeGenerator.generateQrCode(300, "https://www.app.example/")
                    runOnUiThread(QrCodeImageUpdater(this@CommonShareCardActivity, bitmap, 2))
                }
                1 -> {
                    // With a readId, the QR encodes the id, part id and type as query parameters;
                    // otherwise type 1 falls back to the site address like type 0.
                    if (readId.isNotBlank()) {
                        val articleId = readId
                        val articleType = readType
                        val articlePartId = partId
                        val bitmap = if (articleId.isBlank()) {
                            QrCodeGenerator.generateQrCode(300, "https://www.app.example/")
                        } else {
                            QrCodeGenerator.generateQrCode(300, "https://h5.app.example?id=$articleId&part_id=$articlePartId&type=$articleType")
                        }
                        runOnUiThread(QrCodeImageUpdater(this@CommonShareCardActivity, bitmap, 0))
                    } else {
                        val bitmap = QrCodeGenerator.generateQrCode(300, "https://www.app.example/")
                        runOnUiThread(QrCodeImageUpdater(this@CommonShareCardActivity, bitmap, 1))
                    }
                }
                else -> {
                }
            }
        }

        // 设置背景图片
        // 1. 下载资源优先用保存的
        if (SharedPrefsManager.currentName != "pax_biz") {
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_biz", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.currentName = "pax_biz"
        }
        // A saved wallpaper wins; otherwise the last entry of wallPaperUrls is shown, and with an
        // empty list no background is loaded.
        SharedPrefsManager.sharedPreferences.getString("LAST_CHOOSE_WALLPAPER", "").let {
            if (!it.isNullOrBlank()) {
                mBgContainer.showAndLoadImage(null, it)
            } else {
                AppResourceController.wallPaperUrls.let {
                    if (it.isNotEmpty()) {
                        mBgContainer.showAndLoadImage(
                            null,
                            it.last()
                        )
                    }
                }
            }
        }
    }

    /**
     * Mirrors the fade used by start, so the screen fades on both entry and exit.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Delivered on the main thread by EventBus once a QQ share event is posted. It removes the
     * temporary image recorded by a share callback and does nothing while the path is blank.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onReceiveShareToQQEvent(event: ShareToQQEvent) {
        if (shareImagePath.isNotBlank()) com.blankj.utilcode.util.FileUtils.delete(shareImagePath)
    }

    /**
     * Records the image path before sharing so that the QQ event handler can delete the file
     * afterwards. It tags the share with readType and readId, which may be empty strings.
     */
    class ShareImagePlatformCallback(private val activity: CommonShareCardActivity) :
        Function1<LocalShareImageInfo, Unit> {
        override fun invoke(p1: LocalShareImageInfo) {
            activity.shareImagePath = p1.path.toString()
            PaxApplication.instance.shareImageToPlatform(
                activity,
                activity.shareImagePath,
                content = mapOf(
                    "discover_type" to activity.readType,
                    "discover_id" to activity.readId
                )
            )
        }
    }

    /**
     * Same flow as ShareImagePlatformCallback but goes through shareImage, passing false and the
     * same readType/readId map.
     */
    class ShareImageCallback(private val activity: CommonShareCardActivity) :
        Function1<LocalShareImageInfo, Unit> {
        override fun invoke(p1: LocalShareImageInfo) {
            activity.shareImagePath = p1.path.toString()
            PaxApplication.instance.shareImage(
                activity,
                activity.shareImagePath,
                false,
                mapOf(
                    "discover_type" to activity.readType,
                    "discover_id" to activity.readId
                )
            )
        }
    }

    /**
     * A stateless singleton: it ignores the image info and only shows the saved-file toast, so one
     * instance serves every save.
     */
    object SaveImageToastCallback : Function1<LocalShareImageInfo, Unit> {
        override fun invoke(p1: LocalShareImageInfo) {
            ToastUtil.showToast(PaxApplication.instance.getString(R.string.file_saved), false)
        }
    }

    /**
     * Shares the content URI through the system chooser. It does not set shareImagePath, so
     * onReceiveShareToQQEvent has no file to delete after this path.
     */
    class ShareImageIntentCallback(private val activity: CommonShareCardActivity) :
        Function1<LocalShareImageInfo, Unit> {
        override fun invoke(p1: LocalShareImageInfo) {
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "image/*"
                putExtra(Intent.EXTRA_STREAM, p1.uri)
            }
            activity.startActivity(Intent.createChooser(intent,
                PaxApplication.instance.getString(R.string.share_to)))
        }
    }


    /**
     * Shows the chosen wallpaper; nothing here writes it to LAST_CHOOSE_WALLPAPER, so it is not
     * restored on the next launch from this code.
     */
    class WallpaperSelectCallback(private val activity: CommonShareCardActivity) :
        Function1<String, Unit> {
        override fun invoke(p1: String) {
            activity.mBgContainer.showAndLoadImage(null, p1)
        }

    }

    /**
     * Runs on the UI thread via runOnUiThread; for every type value the bitmap ends up on
     * mRightBarIv.
     */
    class QrCodeImageUpdater(private val activity: CommonShareCardActivity, private val bitmap: Bitmap, private val type: Int) : Runnable {
        override fun run() {
            when (type) {
                1 -> {
                    activity.mRightBarIv.setImageBitmap(bitmap)
                }
                else -> activity.mRightBarIv.setImageBitmap(bitmap)
            }
        }

    }

    /**
     * Replaces the main text verbatim and records a main-text edit event with the analytics
     * tracker.
     */
    class MainTextEditCallback(private val view: QuickSandFontTextView) : Function1<String, Unit> {
        override fun invoke(p1: String) {
            view.text = p1
            AnalysisTracker.trackEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_MAIN_TEXT_EDIT)
        }

    }

    /**
     * Sets the attribution line exactly as given. No dash or book-title marks are added, unlike
     * the initial rendering in initViews.
     */
    class SubTextEditCallback(private val view: QuickSandFontTextView) : Function1<String, Unit> {
        override fun invoke(p1: String) {
            view.text = p1
            AnalysisTracker.trackEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_SUB_TEXT_EDIT)
        }

    }

    /**
     * Re-wraps the edited comment in curly quotes, matching renderCommentText in initViews.
     */
    class CommentTextEditCallback(private val view: QuickSandFontTextView) : Function1<String, Unit> {
        override fun invoke(p1: String) {
            view.text = "“$p1”"
            AnalysisTracker.trackEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_SUB_TEXT_EDIT)
        }

    }
}
