/*
 * Shows a share card for an article. The caller's title, summary, cover, share link, type and id
 * arrive as intent extras and fill the card's views, and the share link is turned into a QR code
 * off the main thread. Eight image buttons each get a ShareCardClickListener with its own index.
 * The nested callback classes receive a LocalShareImageInfo for a local image and either share it,
 * show a save toast or open the system chooser. The path they record lives in shareImagePath so a
 * ShareToQQEvent can delete that file, and onDestroy unregisters from EventBus and cancels the
 * activity's coroutines.
 */
package com.mobile.shannon.pax.share

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.ui.view.fadeIn
import app.ui.view.loadImageWithGlide
import app.ui.view.setGone
import app.ui.view.showAndLoadImage
import com.mobile.pitaya.appwriter.SlideMenuClickListener
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.ShareToQQEvent
import com.mobile.shannon.pax.entity.share.LocalShareImageInfo
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import com.mobile.shannon.pax.util.QrCodeGenerator

class ArticleShareCardActivity : PaxBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_generate_article_share_poster
    }

    /**
     * Each extra is read lazily on first access and falls back to "" when missing, so the code
     * below tests isBlank rather than null.
     */
    val titleText by lazy { intent.getStringExtra("title") ?: "" }

    private val summaryText by lazy { intent.getStringExtra("summary") ?: "" }

    private val coverUrl by lazy { intent.getStringExtra("cover_url") ?: "" }

    val shareUrl by lazy { intent.getStringExtra("share_url") ?: "" }

    private val intentArticleId by lazy { intent.getStringExtra("id") ?: "" }

    val articleType by lazy { intent.getStringExtra("type") ?: "" }

    private val pageName = "ArticleShareCardActivity"

    override fun initData() {

    }

    override fun initViews() {
        // Title and share areas get the dark content background in dark mode and plain white
        // otherwise, matching the theme picked in getAppTheme.
        if (DeviceHelper.isDarkMode()) {
            findViewCached<RelativeLayout>(R.id.mTitleArea)!!.setBackgroundColor(resources.getColor(R.color.contentBackgroundDarkMode))
            findViewCached<LinearLayout>(R.id.mShareArea)!!.setBackgroundColor(resources.getColor(R.color.contentBackgroundDarkMode))
        } else {
            findViewCached<RelativeLayout>(R.id.mTitleArea)!!.setBackgroundColor(Color.WHITE)
            findViewCached<LinearLayout>(R.id.mShareArea)!!.setBackgroundColor(Color.WHITE)
        }

        findViewCached<LinearLayout>(R.id.mShareArea).fadeIn()

        // ShareCardClickListener receives this activity plus an index. The close button is 0, and
        // the seven buttons set up further down take 1 through 7, one distinct number per view.
        findViewCached<ImageView>(R.id.mCloseBtn)!!.setOnClickListener(ShareCardClickListener(this, 0))

        findViewCached<LinearLayout>(R.id.mPosterContainer)!!.setOnClickListener(SlideMenuClickListener(15))

        // UserController.userInfo may be null, and then a null URL is passed along with the
        // default head icon resource.
        findViewCached<ImageView>(R.id.mUserIconIv)!!.loadImageWithGlide(R.drawable.ic_default_head_icon, UserController.userInfo?.figureUrl)

        ReadFontUtils.applyFontToView(findViewCached<QuickSandFontTextView>(R.id.mCardTypeTv), true)
        ReadFontUtils.applyFontToView(findViewCached<QuickSandFontTextView>(R.id.mMainTextTv), true)
        ReadFontUtils.applyRegularFont(findViewCached<QuickSandFontTextView>(R.id.mSubTextTv))
        ReadFontUtils.applyFontToView(findViewCached<QuickSandFontTextView>(R.id.mDescriptionTv), true)
        ReadFontUtils.applyFontToView(findViewCached<QuickSandFontTextView>(R.id.mScanTv), true)

        findViewCached<QuickSandFontTextView>(R.id.mMainTextTv)!!.text = titleText
        findViewCached<QuickSandFontTextView>(R.id.mSubTextTv)!!.text = summaryText
        // A blank title hides the main text view entirely, while the summary view is always
        // filled, even with "".
        if (titleText.isBlank()) {
            findViewCached<QuickSandFontTextView>(R.id.mMainTextTv)!!.setGone(true)
        }
        findViewCached<ImageView>(R.id.mShareToWechat)!!.setOnClickListener(ShareCardClickListener(this, 1))
        findViewCached<ImageView>(R.id.mShareToWechatMoment)!!.setOnClickListener(ShareCardClickListener(this, 2))
        findViewCached<ImageView>(R.id.mShareToQQ)!!.setOnClickListener(ShareCardClickListener(this, 3))
        findViewCached<ImageView>(R.id.mShareToQQMoment)!!.setOnClickListener(ShareCardClickListener(this, 4))
        findViewCached<ImageView>(R.id.mUrlShare)!!.setOnClickListener(ShareCardClickListener(this, 5))
        findViewCached<ImageView>(R.id.mGenPic)!!.setOnClickListener(ShareCardClickListener(this, 6))
        findViewCached<ImageView>(R.id.mShareMore)!!.setOnClickListener(ShareCardClickListener(this, 7))

        findViewCached<ImageView>(R.id.mImageIv)!!.showAndLoadImage(R.mipmap.ic_essay_share_picture, coverUrl)

        // QR generation runs on the IO dispatcher in GlobalScope, not in the activity's own scope.
        // The bitmap is handed back through runOnUiThread because the ImageView may only be
        // touched on the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            val url = shareUrl
            val onQrCodeCreated: (Bitmap) -> Unit = { bitmap ->
                runOnUiThread {
                    findViewCached<ImageView>(R.id.mPosterCodeIv)!!.setImageBitmap(bitmap)
                }
            }
            // sizeType is fixed at "normal", so the check below yields 300 and both branches ask
            // for a code of size 300.
            val sizeType = "normal"
            // Without a share link the QR code points to the default site
            if (url.isBlank()) {
                onQrCodeCreated(QrCodeGenerator.createQrCode(300, "https://www.reader-app.example/"))
            } else {
                onQrCodeCreated(QrCodeGenerator.createQrCode(if (sizeType == "big") 600 else 300, url))
            }
        }

        // Runs in the activity's own coroutine scope, which onDestroy cancels. The description
        // changes only when days is above zero; for example, 12 days is formatted into the hint
        // string, while 0 leaves the layout's text as it is.
        launch {
            UserController.getMyRegisterDays { response ->
                if (response.days > 0) {
                    val hint = String.format(
                        getString(R.string.my_pitaya_read_days_hint),
                        response.days
                    )
                    findViewCached<QuickSandFontTextView>(R.id.mDescriptionTv)!!.text = hint
                }
            }
        }
    }

    override fun getPageName(): String {
        return pageName
    }

    override fun getAppTheme(): Int {
        return if (DeviceHelper.isDarkMode())
            R.style.HalfTranslucentActivityThemeDark
        else
            R.style.HalfTranslucentActivityThemeLight
    }

    /**
     * getShareType and getArticleId supply the discover_type and discover_id report params used by
     * the share callbacks.
     */
    fun getShareType(): String {
        return articleType
    }

    fun getArticleId(): String {
        return intentArticleId
    }

    /**
     * The fade transition is set after super.finish so that closing mirrors the fade that start
     * applies when opening.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PaxApplication.getInstance().handleActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Unregisters from the default EventBus, then cancels the activity's coroutine scope,
        // stopping its pending jobs before super.onDestroy runs.
        EventBus.getDefault().unregister(this)
        cancel()
        super.onDestroy()
    }

    /**
     * Delivered on the main thread. Deletes the image file whose path a share callback stored, and
     * does nothing while no path has been recorded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveShareToQQEvent(event: ShareToQQEvent) {
        if (shareImagePath.isNotBlank()) {
            com.blankj.utilcode.util.FileUtils.delete(shareImagePath)
        }
    }

    override fun onResume() {
        super.onResume()
        AnalysisTracker.checkSourceAndEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_ACTIVITY_EXPOSE)
    }

    companion object {
        /**
         * coverUrl may be null, and it reads back as "" through the lazy property.
         */
        fun start(activity: PaxBaseActivity, title: String, coverUrl: String?, shareUrl: String, summary: String, type: String, id: String) {
            val intent = Intent(activity, ArticleShareCardActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("summary", summary)
            intent.putExtra("cover_url", coverUrl)
            intent.putExtra("share_url", shareUrl)
            intent.putExtra("id", id)
            intent.putExtra("type", type)
            activity.startActivity(intent)
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    /**
     * Written only by ShareToPlatformCallback and ShareToAppCallback. Kotlin lets nested classes
     * reach the outer class's private members, so they can set it.
     */
    private var shareImagePath = ""

    /**
     * Function-typed callback. Invoking it with the image info stores the path first, so the QQ
     * event handler can find it, then shares that path through the application with type and id as
     * report params.
     */
    class ShareToPlatformCallback(private val activity: ArticleShareCardActivity) : (LocalShareImageInfo) -> Unit {
        override fun invoke(info: LocalShareImageInfo) {
            activity.shareImagePath = info.path.toString()
            PaxApplication.getInstance().shareImage(activity, activity.shareImagePath, reportParams = mapOf("discover_type" to activity.getShareType(), "discover_id" to activity.getArticleId()))
        }
    }

    /**
     * Same flow as ShareToPlatformCallback, but passes false as the third argument of shareImage.
     */
    class ShareToAppCallback(private val activity: ArticleShareCardActivity) : (LocalShareImageInfo) -> Unit {
        override fun invoke(info: LocalShareImageInfo) {
            activity.shareImagePath = info.path.toString()
            PaxApplication.getInstance().shareImage(activity, activity.shareImagePath, false, mapOf("discover_type" to activity.getShareType(), "discover_id" to activity.getArticleId()))
        }
    }

    /**
     * Ignores the info and only shows the file-saved toast.
     */
    class SaveSuccessCallback(private val activity: ArticleShareCardActivity) : (LocalShareImageInfo) -> Unit {
        override fun invoke(info: LocalShareImageInfo) {
            ToastUtil.show(activity.getString(R.string.file_saved), false)
        }
    }

    class ShareChooserCallback(private val activity: ArticleShareCardActivity) : (LocalShareImageInfo) -> Unit {
        override fun invoke(info: LocalShareImageInfo) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_STREAM, info.uri)
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_to)))
        }
    }
}
