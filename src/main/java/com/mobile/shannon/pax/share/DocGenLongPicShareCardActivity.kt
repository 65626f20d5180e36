/*
 * Hosts a half-translucent web page, loaded from the share_url extra, together with a row of share
 * buttons for a generated long picture. initViews colors the title and share areas for dark or
 * light mode. It then binds each button to a LongPicShareClickListener carrying its own index, and
 * loads the page last. The nested callbacks take a LocalShareImageInfo or a compression string and
 * act back on this activity: two record the image path and pass it to PaxApplication for sharing,
 * one opens a system chooser, one shows a toast, and one sets the web view's compression
 * percentage. The recorded path is deleted when a ShareToQQEvent arrives.
 */
package com.mobile.shannon.pax.share

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.ShareToQQEvent
import com.mobile.shannon.pax.entity.share.LocalShareImageInfo
import com.mobile.shannon.pax.web.BasePaymentWebViewActivity
import com.mobile.shannon.pax.web.PaxWebView
import app.ui.view.shake as applyViewStyle
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DocGenLongPicShareCardActivity : BasePaymentWebViewActivity() {
    companion object {
        const val defaultFlag = 0
    }

    private val pageTitle = "文档生成长图分享页"
    /**
     * Read once, on first use. It falls back to an empty string when the extras or the share_url
     * key are missing, and that value is still passed to loadUrl.
     */
    private val shareUrl by lazy {
        this.intent.extras?.getString("share_url") ?: ""
    }
    /**
     * Path of the last image passed to shareLocalImage. Only the two local-image callbacks write
     * it, and onReceiveShareToQQEvent reads it to delete the file; it stays empty until one of
     * those callbacks runs.
     */
    private var imagePath = ""

    override fun getLayoutId(): Int = R.layout.activity_doc_gen_long_pic_share

    @Suppress("DEPRECATION")
    override fun initViews() {
        // Both areas get the same background, so the title bar and share bar match the dark or
        // light theme that getAppTheme picks.
        if (DeviceHelper.isDarkMode()) {
            findViewCached<ConstraintLayout>(R.id.mTitleArea)!!.setBackgroundColor(
                resources.getColor(R.color.contentBackgroundDarkMode)
            )
            findViewCached<LinearLayout>(R.id.mShareArea)!!.setBackgroundColor(
                resources.getColor(R.color.contentBackgroundDarkMode)
            )
        } else {
            findViewCached<ConstraintLayout>(R.id.mTitleArea)!!.setBackgroundColor(Color.WHITE)
            findViewCached<LinearLayout>(R.id.mShareArea)!!.setBackgroundColor(Color.WHITE)
        }
        findViewCached<LinearLayout>(R.id.mShareArea)!!.applyViewStyle()

        findViewCached<ImageView>(R.id.mCloseBtn)!!.let {
            // The second argument tells the buttons apart inside one shared listener type: close
            // is 0, config 1, the four share targets 2 to 5, gen-pic 6 and more 7.
            it.setOnClickListener(LongPicShareClickListener(this, 0))
        }
        findViewCached<ImageView>(R.id.mConfigBtn)!!.let {
            it.setOnClickListener(LongPicShareClickListener(this, 1))
        }
        findViewCached<ImageView>(R.id.mShareToWechat)!!.let {
            it.setOnClickListener(LongPicShareClickListener(this, 2))
        }
        findViewCached<ImageView>(R.id.mShareToWechatMoment)!!.let {
            it.setOnClickListener(LongPicShareClickListener(this, 3))
        }
        findViewCached<ImageView>(R.id.mShareToQQ)!!.let {
            it.setOnClickListener(LongPicShareClickListener(this, 4))
        }
        findViewCached<ImageView>(R.id.mShareToQQMoment)!!.let {
            it.setOnClickListener(LongPicShareClickListener(this, 5))
        }
        findViewCached<ImageView>(R.id.mGenPic)!!.let {
            it.setOnClickListener(LongPicShareClickListener(this, 6))
        }
        findViewCached<ImageView>(R.id.mShareMore)!!.let {
            it.setOnClickListener(LongPicShareClickListener(this, 7))
        }

        findViewCached<PaxWebView>(R.id.mWebView)!!.loadUrl(shareUrl)
    }

    override fun getPageName() = pageTitle

    override fun getAppTheme() = if (DeviceHelper.isDarkMode()) R.style.HalfTranslucentActivityThemeDark else R.style.HalfTranslucentActivityThemeLight

    override fun getTitleBar() = null

    /**
     * Returns the same cached view that initViews loads, so the base class acts on the page shown
     * here.
     */
    override fun getWebView2(): PaxWebView = findViewCached<PaxWebView>(R.id.mWebView)!!

    override fun finish() {
        super.finish()
        // Called after super.finish() so the fade pair replaces the default exit animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to the application-level handler after the base class has seen it,
        // whatever the request code.
        PaxApplication.getInstance().handleActivityResult(requestCode, resultCode, data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER", "UNUSED")
    fun onReceiveShareToQQEvent(event: ShareToQQEvent) {
        // Deletes only when a path has been recorded; the event's content is never read.
        if (!imagePath.isBlank()) {
            com.blankj.utilcode.util.FileUtils.delete(imagePath)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports an exposure event each time the activity comes back to the foreground, not only
        // when it is first created.
        AnalysisTracker.checkSourceAndEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_ACTIVITY_EXPOSE)
    }

    class ShareLocalImageCallback(private val dialog: DocGenLongPicShareCardActivity) : (LocalShareImageInfo) -> Unit {
        override fun invoke(localShareImageInfo: LocalShareImageInfo) {
            // Stores the path on the activity before sharing, so a later ShareToQQEvent can delete
            // the same file.
            dialog.imagePath = localShareImageInfo.path.toString()
            PaxApplication.getInstance().shareLocalImage(dialog, dialog.imagePath)
        }
    }

    class ShareLocalImageAltCallback(private val dialog: DocGenLongPicShareCardActivity) : (LocalShareImageInfo) -> Unit {
        override fun invoke(localShareImageInfo: LocalShareImageInfo) {
            dialog.imagePath = localShareImageInfo.path.toString()
            // Same as ShareLocalImageCallback except for the extra null argument to
            // shareLocalImage.
            PaxApplication.getInstance().shareLocalImage(dialog, dialog.imagePath, null)
        }
    }

    class ShareImageIntentCallback(private val dialog: DocGenLongPicShareCardActivity) : (LocalShareImageInfo) -> Unit {
        override fun invoke(localShareImageInfo: LocalShareImageInfo) {
            // Shares by content URI rather than by path and leaves imagePath unchanged, so the QQ
            // event handler never deletes this image.
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_STREAM, localShareImageInfo.uri)
            dialog.startActivity(Intent.createChooser(intent, PaxApplication.getInstance().getString(R.string.share_to)))
        }
    }

    object SaveImageCallback : (LocalShareImageInfo) -> Unit {
        override fun invoke(localShareImageInfo: LocalShareImageInfo) {
            // Ignores the image info and only confirms the save with a toast.
            ToastUtil.showToast(PaxApplication.getInstance().getString(R.string.file_saved), false)
        }
    }

    class CompressPercentageCallback(private val dialog: DocGenLongPicShareCardActivity) : (String) -> Unit {
        override fun invoke(percentage: String) {
            // A numeric string such as "85" becomes 85. Anything that fails to parse, for example
            // "" or "85%", falls back to 100.
            val p = try {
                percentage.toInt()
            } catch (t: Throwable) {
                100
            }
            dialog.findViewCached<PaxWebView>(R.id.mWebView)!!.genPicCompressPercentage = p
        }
    }
}
