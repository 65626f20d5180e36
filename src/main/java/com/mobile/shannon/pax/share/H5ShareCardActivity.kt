/*
 * Shows a half-translucent card for sharing a link. It fills the title and description from intent
 * extras, and it renders a QR code for the link on an IO coroutine. BitmapReadyCallback hands that
 * bitmap back to the UI thread. Each share button gets an H5ShareCardClickListener built from the
 * activity and its own integer code. The nested callbacks take a LocalShareImageInfo and then save
 * it, share it through the application, or open the system chooser. The share callbacks store the
 * image path in localImagePath, and the ShareToQQEvent handler deletes that file.
 */
package com.mobile.shannon.pax.share

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import com.blankj.utilcode.util.FileUtils
import com.mobile.pitaya.appwriter.SlideMenuClickListener
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.ShareToQQEvent
import com.mobile.shannon.pax.entity.share.LocalShareImageInfo
import kotlinx.android.synthetic.main.activity_generate_h5_share_poster.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.mobile.shannon.pax.util.QrCodeGenerator
import app.ui.view.shake as adjustView

class H5ShareCardActivity : PaxBaseActivity() {

    private val screenName = "H5ShareCardActivity"

    /**
     * Read lazily on first use, which happens inside the IO coroutine. A missing extra becomes an
     * empty string, so the blank check there falls back to the default link.
     */
    private val shareUrl: String by lazy {
        intent.extras?.getString("share_url") ?: ""
    }

    /**
     * The default text applies only when the extra is absent; an explicitly passed empty string is
     * kept.
     */
    private val shareTitle: String by lazy {
        intent.extras?.getString("share_title") ?: "扫码助力好友"
    }

    private val shareDesc: String by lazy {
        intent.extras?.getString("share_desc") ?: "并领取专业版会员"
    }

    /**
     * Empty until a share callback stores an image path. Saving and system share never set it.
     */
    private var localImagePath: String = ""

    override fun getPageName(): String {
        return screenName
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_generate_h5_share_poster
    }

    override fun getAppTheme(): Int {
        // The theme follows dark mode as it is when the activity asks for its theme.
        return if (DeviceHelper.isDarkMode()) {
            R.style.HalfTranslucentActivityThemeDark
        } else {
            R.style.HalfTranslucentActivityThemeLight
        }
    }

    override fun initData() {
    }

    override fun initViews() {
        // 背景区域
        if (DeviceHelper.isDarkMode()) {
            // Both areas use the same colour so the card looks like one surface in either mode.
            mTitleArea.setBackgroundColor(resources.getColor(R.color.contentBackgroundDarkMode))
            mShareArea.setBackgroundColor(resources.getColor(R.color.contentBackgroundDarkMode))
        } else {
            mTitleArea.setBackgroundColor(Color.WHITE)
            mShareArea.setBackgroundColor(Color.WHITE)
        }
        mShareArea.adjustView()

        // The close button gets code 0. The share buttons below get codes 1 to 6 in the order they
        // are wired.
        mCloseBtn.setOnClickListener(H5ShareCardClickListener(this, 0))
        mPosterContainer.setOnClickListener(SlideMenuClickListener(19))

        mH5TitleTv.text = shareTitle
        mH5DescTv.text = shareDesc

        mShareToWechat.setOnClickListener(H5ShareCardClickListener(this, 1))
        mShareToWechatMoment.setOnClickListener(H5ShareCardClickListener(this, 2))
        mShareToQQ.setOnClickListener(H5ShareCardClickListener(this, 3))
        mShareToQQMoment.setOnClickListener(H5ShareCardClickListener(this, 4))
        mGenPic.setOnClickListener(H5ShareCardClickListener(this, 5))
        mShareMore.setOnClickListener(H5ShareCardClickListener(this, 6))

        // Builds the QR code off the main thread; falls back to a default link when no URL was passed
        GlobalScope.launch(Dispatchers.IO) {
            if (shareUrl.isNullOrBlank()) {
                QrCodeGenerator.createQrCode(300, "https://www.shareapp.example/").also(BitmapReadyCallback())
            } else {
                QrCodeGenerator.createQrCode(if ("normal" == "big") 600 else 300, shareUrl).also(BitmapReadyCallback())
            }
        }
    }

    /**
     * Invoked on the IO thread through also, so it posts the bitmap to the UI thread because views
     * may only be touched there.
     */
    inner class BitmapReadyCallback : (Bitmap) -> Unit {
        override fun invoke(bitmap: Bitmap) {
            runOnUiThread { mQrCodeIv.setImageBitmap(bitmap) }
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the fade pair replaces the default exit animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result also goes to the application-wide handler after the default handling.
        PaxApplication.instance().handleActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onReceiveShareToQQEvent(event: ShareToQQEvent) {
        // Deletes only when a path was stored. The field is not cleared afterwards, so a later
        // event deletes the same path again.
        if (!localImagePath.isBlank()) {
            FileUtils.delete(localImagePath)
        }
    }

    override fun onResume() {
        super.onResume()
        AnalysisTracker.checkSourceAndEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_ACTIVITY_EXPOSE)
    }

    /**
     * An object, not an inner class, because it only shows a toast through the application context
     * and needs no activity state.
     */
    object SaveImageCallback: (LocalShareImageInfo) -> Unit {
        override fun invoke(imageInfo: LocalShareImageInfo) {
            ToastUtil.showToast(PaxApplication.instance().getString(R.string.file_saved), false)
        }
    }

    inner class ShareImageToWechatCallback : (LocalShareImageInfo) -> Unit {
        override fun invoke(imageInfo: LocalShareImageInfo) {
            // The path is kept so the QQ event handler can delete this file later.
            localImagePath = imageInfo.path.toString()
            PaxApplication.instance().shareImage(this@H5ShareCardActivity, localImagePath)
        }
    }

    inner class ShareImageToMomentCallback : (LocalShareImageInfo) -> Unit {
        override fun invoke(imageInfo: LocalShareImageInfo) {
            localImagePath = imageInfo.path.toString()
            // Same flow as the Wechat callback but passes an extra null argument to the
            // application's shareImage.
            PaxApplication.instance().shareImage(this@H5ShareCardActivity, localImagePath, null)
        }
    }

    inner class SystemShareCallback : (LocalShareImageInfo) -> Unit {
        override fun invoke(imageInfo: LocalShareImageInfo) {
            // Sends the image URI with a wildcard image type through a chooser titled with
            // share_to. It leaves localImagePath untouched, so the QQ handler never deletes this
            // image.
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/*"
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageInfo.uri)
            startActivity(Intent.createChooser(shareIntent, PaxApplication.instance().getString(R.string.share_to)))
        }
    }
}
