/*
 * Shows a book share card that ShareLauncher starts with the book details as intent extras.
 * initViews fills the card from those extras and passes the cover to PaletteImageTarget along with
 * mBgContainer. It also starts two fetches in the activity's own coroutine scope, a sentence and
 * the user's register days, whose callbacks write into the card views. A QR code for the share URL
 * is built on an IO thread and handed to BitmapUiCallback, which sets it on the main thread. Each
 * share button goes through BookShareCardClickListener with its own index. The share callbacks in
 * this package read cardType and bookId and write shareImagePath, which a ShareToQQEvent later
 * uses to delete the image file.
 */
package com.mobile.shannon.pax.share

import android.content.Intent
import android.graphics.Color

import com.bumptech.glide.Glide
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.controllers.AppResourceController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.ShareToQQEvent
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.util.PaletteImageTarget
import com.mobile.shannon.pax.share.BookShareCardClickListener

import app.ui.view.loadImageWithGlide
import com.mobile.shannon.pax.util.QrCodeGenerator
import app.ui.view.shake as applyPanelStyle

import java.util.Locale

import kotlinx.android.synthetic.main.activity_generate_book_share_poster.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BookShareCardActivity : PaxBaseActivity() {

    private val tag = "BookShareCardActivity"

    /**
     * Each extra is read once, on first access. A missing extra becomes an empty string, so views
     * and callbacks never see null.
     */
    val bookName by lazy { intent.getStringExtra("book_name").orEmpty() }
    private val bookAuthor by lazy { intent.getStringExtra("book_author").orEmpty() }
    private val bookCoverUrl by lazy { intent.getStringExtra("book_cover_url").orEmpty() }
    val shareUrl by lazy { intent.getStringExtra("shareUrl").orEmpty() }
    val cardType by lazy { intent.getStringExtra("type").orEmpty() }
    val bookId by lazy { intent.getStringExtra("id").orEmpty() }

    /**
     * The keys put here must match the ones read by the lazy fields above, or that field stays
     * empty.
     */
    object ShareLauncher {
        fun start(
            activity: PaxBaseActivity,
            bookName: String,
            bookAuthor: String?,
            bookCoverUrl: String,
            shareUrl: String,
            type: String,
            id: String
        ) {
            activity.startActivity(Intent(activity, BookShareCardActivity::class.java).apply {
                putExtra("book_name", bookName)
                // The author may be null here; the bookAuthor field turns a null extra into an
                // empty string.
                putExtra("book_author", bookAuthor)
                putExtra("book_cover_url", bookCoverUrl)
                putExtra("shareUrl", shareUrl)
                putExtra("type", type)
                putExtra("id", id)
            })
            // The fade pair is applied right after starting the activity, and finish() applies the
            // same pair when the card closes.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_generate_book_share_poster

    override fun initData() {
    }

    override fun initViews() {
        // Both background areas follow the device dark mode, matching the theme that getAppTheme
        // picks.
        if (DeviceHelper.isDarkMode()) {
            mTitleArea.setBackgroundColor(resources.getColor(R.color.contentBackgroundDarkMode))
            mShareArea.setBackgroundColor(resources.getColor(R.color.contentBackgroundDarkMode))
        } else {
            mTitleArea.setBackgroundColor(Color.WHITE)
            mShareArea.setBackgroundColor(Color.WHITE)
        }
        mShareArea.applyPanelStyle()
        mCloseBtn.setOnClickListener(BookShareCardClickListener(this, 0))
        // An empty listener makes the poster clickable, so taps on it are consumed here instead of
        // reaching the views beneath it.
        mPosterContainer.setOnClickListener { }
        loadImageWithGlide(mUserIconIv, R.drawable.ic_default_head_icon, UserController.userInfo?.figureUrl)
        ReadFontUtils.applyFontToView(mMainTextTv, true)
        ReadFontUtils.applyFontToView(mSubTextTv, true)
        ReadFontUtils.applyFontToView(mDescriptionTv, true)
        ReadFontUtils.applyFontToView(mScanTv, true)

        // Both fetches run in the activity's scope, so cancel() in onDestroy stops them. Their
        // callbacks overwrite the layout texts only when the data they get is usable.
        launch {
            AppResourceController.fetchShareCardData(SentenceCallback(this@BookShareCardActivity))
        }
        launch {
            UserController.getMyRegisterDays(RegisterDaysCallback(this@BookShareCardActivity))
        }

        // The index given to BookShareCardClickListener selects the action. The close button uses
        // 0, and the share targets use 1 to 7 in the order listed.
        mShareToWechat.setOnClickListener(BookShareCardClickListener(this, 1))
        mShareToWechatMoment.setOnClickListener(BookShareCardClickListener(this, 2))
        mShareToQQ.setOnClickListener(BookShareCardClickListener(this, 3))
        mShareToQQMoment.setOnClickListener(BookShareCardClickListener(this, 4))
        mUrlShare.setOnClickListener(BookShareCardClickListener(this, 5))
        mGenPic.setOnClickListener(BookShareCardClickListener(this, 6))
        mShareMore.setOnClickListener(BookShareCardClickListener(this, 7))

        ReadFontUtils.applyFontToView(mBookNameTv, true)
        mBookNameTv.text = bookName
        ReadFontUtils.applyFontToView(mBookAuthorTv, true)
        mBookAuthorTv.text = bookAuthor
        ReadFontUtils.applyFontToView(mCardTypeTv, true)
        // The type is uppercased with the device locale, so "novel" shows as "NOVEL".
        mCardTypeTv.text = cardType.uppercase(Locale.getDefault())

        // The cover is decoded as a bitmap, so PaletteImageTarget gets a Bitmap together with the
        // cover view and the background container.
        Glide.with(this).asBitmap().load(bookCoverUrl).into(PaletteImageTarget(mBookIv, this, mBgContainer))

        // generator QR
        GlobalScope.launch(Dispatchers.IO) {
            // This runs on an IO thread in GlobalScope, outside the activity's scope, so cancel()
            // in onDestroy does not stop it. A blank shareUrl falls back to a fixed address, so a
            // code is still generated.
            BitmapUiCallback(this@BookShareCardActivity)(if (shareUrl.isBlank()) {
                QrCodeGenerator.createQrCode(300, "https://www.readingapp.example/")
            } else {
                QrCodeGenerator.createQrCode(if ("normal" == "big") 600 else 300, shareUrl)
            })
        }
    }

    override fun getPageName(): String {
        return tag
    }

    /**
     * Half-translucent theme picked by dark mode.
     */
    override fun getAppTheme(): Int {
        return if (DeviceHelper.isDarkMode()) R.style.HalfTranslucentActivityThemeDark else R.style.HalfTranslucentActivityThemeLight
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result delivered to this activity is also forwarded to the application-level
        // handler.
        PaxApplication.getInstance().handleActivityResult(requestCode, resultCode, data)
    }

    /**
     * Set by the QQ and QZone share callbacks to the saved image path. It stays empty until one of
     * them runs.
     */
    var shareImagePath = ""

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Cancels the activity's coroutine scope, which stops the two fetches started in
        // initViews.
        this@BookShareCardActivity.cancel()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveShareToQQEvent(event: ShareToQQEvent) {
        // A blank path means no image was saved, so nothing is deleted.
        if (shareImagePath.isNotBlank()) {
            com.blankj.utilcode.util.FileUtils.delete(shareImagePath)
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so coming back from another app logs the exposure again.
        AnalysisTracker.checkSourceAndEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_ACTIVITY_EXPOSE)
    }

}
