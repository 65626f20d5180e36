/*
 * Shows a share card for a document: it sets dark or light backgrounds, fills in the current
 * user's avatar and name and the title from the launching intent, and draws a QR code for the
 * share URL. Each button gets a DocShareClickListener with its own index. The handler classes in
 * this package receive a LocalShareImageInfo, and the image-sharing ones write its path to
 * shareImagePath. A ShareToQQEvent, delivered on the main thread, then deletes that file. The
 * title and URL are read lazily from the intent extras, and a missing extra becomes an empty
 * string.
 */
package com.mobile.shannon.pax.share

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import app.ui.view.loadImageWithGlide
import app.ui.view.shake
import com.blankj.utilcode.util.FileUtils
import com.mobile.pitaya.appwriter.SlideMenuClickListener
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.ShareToQQEvent
import com.mobile.shannon.pax.util.TextHighlighter
import kotlinx.android.synthetic.main.activity_generate_doc_share_poster.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.mobile.shannon.pax.util.QrCodeGenerator

class DocShareCardActivity : PaxBaseActivity() {

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * Also returned by getPageName, so the page name and the tag stay the same.
     */
    private val TAG = "DocShareCardActivity"

    /**
     * Holds the path of the last shared image file, set by ShareImageHandler and
     * ShareImageWithTitleHandler. The empty default means nothing is deleted, because the event
     * handler skips blank paths.
     */
    var shareImagePath = ""

    /**
     * Read once, on first access in initViews. A missing "title" extra becomes an empty string, so
     * the TextView never gets null.
     */
    private val titleLazy: String by lazy {
        intent.getStringExtra("title") ?: ""
    }

    /**
     * First read inside the IO coroutine. A missing "shareUrl" extra becomes an empty string,
     * which the QR step treats as blank and replaces with the fixed address.
     */
    private val shareUrlLazy: String by lazy {
        intent.getStringExtra("shareUrl") ?: ""
    }

    override fun getLayoutId(): Int = R.layout.activity_generate_doc_share_poster

    override fun initData() {
    }

    override fun initViews() {
        // Both areas get the same color. The same isDarkMode check picks the theme in getAppTheme,
        // so the backgrounds match the theme.
        if (DeviceHelper.isDarkMode()) {
            mTitleArea.setBackgroundColor(resources.getColor(R.color.contentBackgroundDarkMode))
            mShareArea.setBackgroundColor(resources.getColor(R.color.contentBackgroundDarkMode))
        } else {
            mTitleArea.setBackgroundColor(Color.WHITE)
            mShareArea.setBackgroundColor(Color.WHITE)
        }
        mShareArea.shake()

        // Close gets index 0, and the six share buttons below get 1 to 6 in order.
        mCloseBtn.setOnClickListener(DocShareClickListener(this, 0))
        mPosterContainer.setOnClickListener(SlideMenuClickListener(18))

        // userInfo may be null, in which case a null URL and a null name are passed on.
        mUserIconIv.loadImageWithGlide(R.drawable.ic_default_head_icon, UserController.userInfo?.figureUrl)
        mUserNameTv.text = UserController.userInfo?.getShowName()
        mMainTextTv.text = titleLazy

        mShareToWechat.setOnClickListener(DocShareClickListener(this, 1))
        mShareToWechatMoment.setOnClickListener(DocShareClickListener(this, 2))
        mShareToQQ.setOnClickListener(DocShareClickListener(this, 3))
        mShareToQQMoment.setOnClickListener(DocShareClickListener(this, 4))
        mGenPic.setOnClickListener(DocShareClickListener(this, 5))
        mShareMore.setOnClickListener(DocShareClickListener(this, 6))

        // Marks the two listed keywords inside the hint text.
        TextHighlighter.highlightKeywords(mHintTv, arrayOf("写作", "writing"))

        // Builds the QR code off the main thread, then shows it on the UI thread
        GlobalScope.launch(Dispatchers.IO) {
            // lazy synchronizes its first initialization by default, so resolving it here on a
            // background thread is allowed.
            val url = run { shareUrlLazy }
            run {
                // setImageBitmap must run on the main thread, so every bitmap is posted through
                // runOnUiThread.
                val showBitmap = { bitmap: Bitmap ->
                    runOnUiThread {
                        mQrCodeIv.setImageBitmap(bitmap)
                    }
                }
                // An empty or whitespace-only URL, for example from a missing extra, gets a 300 px
                // code for the fixed address.
                if (url.isBlank()) {
                    showBitmap(QrCodeGenerator.createQrCode(300, "https://www.poster-share.example/"))
                } else {
                    val size = if ("normal" == "big") 600 else 300
                    showBitmap(QrCodeGenerator.createQrCode(size, url))
                }
            }
        }
    }

    override fun getPageName(): String = TAG

    /**
     * Uses the same dark-mode check as initViews, so the theme and the card backgrounds agree.
     */
    override fun getAppTheme(): Int {
        return if (DeviceHelper.isDarkMode()) {
            R.style.HalfTranslucentActivityThemeDark
        } else {
            R.style.HalfTranslucentActivityThemeLight
        }
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so that the exit uses the platform fade animations.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // super handles the result first, then the application-wide handler gets the same request
        // code, result code and data.
        PaxApplication.getInstance().handleActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Deletes the image file last recorded by a share handler. The path is not cleared afterwards,
     * so a later event calls delete on the same path again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveShareToQQEvent(event: ShareToQQEvent) {
        if (shareImagePath.isNotBlank()) {
            FileUtils.delete(shareImagePath)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports exposure on every resume, including returning from a share target, so re-entries
        // are counted too.
        AnalysisTracker.checkSourceAndEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_ACTIVITY_EXPOSE)
    }

}
