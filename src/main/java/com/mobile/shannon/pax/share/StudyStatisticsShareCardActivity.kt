/*
 * Shows a share card built from up to three images passed in the launching intent as byte arrays,
 * themed for dark or light mode, with the user's name and avatar, today's date and a QR code
 * rendered off the main thread. Each button gets a click listener tagged with its own integer
 * code. The nested callback classes are function objects that turn a saved LocalShareImageInfo
 * into a system chooser, an application-level image share or a toast. Both application-level share
 * callbacks record the saved file path in shareImagePath, and a ShareToQQEvent delivered on the
 * main thread deletes that file. Coroutines launched from this activity are cancelled in
 * onDestroy.
 */
package com.mobile.shannon.pax.share

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.blankj.utilcode.util.FileUtils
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
import com.mobile.shannon.pax.home.UserHeaderController
import com.mobile.shannon.pax.widget.QuickSandFontTextView

import app.util.CommonUtils
import com.mobile.shannon.pax.util.QrCodeGenerator

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StudyStatisticsShareCardActivity : PaxBaseActivity() {

    /**
     * Returned by getPageName, so the page is reported under the class's simple name.
     */
    private val TAG = StudyStatisticsShareCardActivity::class.java.simpleName

    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * Posts the bitmap to the UI thread because invoke is called from the IO coroutine in
         * initViews; a null bitmap clears the mQrCode image.
         */
        class BitmapDisplayCallback(private val activity: StudyStatisticsShareCardActivity) : Function1<Bitmap?, Unit> {
            override fun invoke(bitmap: Bitmap?) {
                activity.runOnUiThread {
                    activity.findViewById<ImageView>(R.id.mQrCode).setImageBitmap(bitmap)
                }
            }
        }

        /**
         * Builds an ACTION_SEND intent carrying the saved image's uri as EXTRA_STREAM and opens it
         * through a chooser titled with share_to, so the user picks the target app.
         */
        class SystemShareCallback(private val activity: StudyStatisticsShareCardActivity) : Function1<LocalShareImageInfo, Unit> {
            override fun invoke(info: LocalShareImageInfo) {
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "image/*"
                    putExtra(Intent.EXTRA_STREAM, info.uri)
                }
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_to)))
            }
        }

        /**
         * Records the path before handing it to the application's shareImage, so
         * onReceiveShareToQQEvent can later delete the same file.
         */
        class ShareImageToWechat(private val activity: StudyStatisticsShareCardActivity) : Function1<LocalShareImageInfo, Unit> {
            override fun invoke(info: LocalShareImageInfo) {
                activity.shareImagePath = info.path.toString()
                PaxApplication.Companion.getInstance().shareImage(activity, activity.shareImagePath)
            }
        }

        /**
         * Same as ShareImageToWechat, but calls the three-argument shareImage overload with null
         * as its last argument.
         */
        class ShareImageToPlatform(private val activity: StudyStatisticsShareCardActivity) : Function1<LocalShareImageInfo, Unit> {
            override fun invoke(info: LocalShareImageInfo) {
                activity.shareImagePath = info.path.toString()
                PaxApplication.Companion.getInstance().shareImage(activity, activity.shareImagePath, null)
            }
        }

        /**
         * Only confirms the save with a toast; the saved file is left in place.
         */
        class SaveImageCallback(private val activity: StudyStatisticsShareCardActivity) : Function1<LocalShareImageInfo, Unit> {
            override fun invoke(info: LocalShareImageInfo) {
                ToastUtil.showToast(activity.getString(R.string.file_saved), false)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_generate_study_statistic_poster
    }

    override fun initViews() {
        // Theme
        if (DeviceHelper.isDarkMode()) {
            // Dark mode applies the dark-mode colour resources to the poster, name, caption, title
            // bar and share bar, and the else branch sets light colours on the same five views, so
            // a view added to one branch needs a matching entry in the other.
            findViewById<LinearLayout>(R.id.mPosterContainer)
                .setBackgroundColor(resources.getColor(R.color.backgroundDarkMode))
            findViewById<QuickSandFontTextView>(R.id.mUserNameTv)
                .setTextColor(resources.getColor(R.color.textColorDarkMode))
            findViewById<QuickSandFontTextView>(R.id.mTv0)
                .setTextColor(resources.getColor(R.color.textColorDarkMode))
            findViewById<RelativeLayout>(R.id.mTitleArea)
                .setBackgroundColor(resources.getColor(R.color.contentBackgroundDarkMode))
            findViewById<LinearLayout>(R.id.mShareArea)
                .setBackgroundColor(resources.getColor(R.color.contentBackgroundDarkMode))
        } else {
            findViewById<LinearLayout>(R.id.mPosterContainer)
                .setBackgroundColor(resources.getColor(R.color.gray_f2))
            findViewById<QuickSandFontTextView>(R.id.mUserNameTv).setTextColor(Color.BLACK)
            findViewById<QuickSandFontTextView>(R.id.mTv0).setTextColor(Color.BLACK)
            findViewById<RelativeLayout>(R.id.mTitleArea).setBackgroundColor(Color.WHITE)
            findViewById<LinearLayout>(R.id.mShareArea).setBackgroundColor(Color.WHITE)
        }

        // Hands the share bar to a shared helper after its background colour has been set.
        CommonUtils.setupShareArea(findViewById<LinearLayout>(R.id.mShareArea))

        // Close
        findViewById<ImageView>(R.id.mCloseBtn).setOnClickListener(StudyStatisticsShareCardClickListener(this, 0))

        // Bitmaps
        bitmap0?.let { findViewById<ImageView>(R.id.mIv0).setImageBitmap(it) }
        // As with mIv0, reading the property here triggers its lazy decode, and a null result from
        // a missing extra or undecodable bytes leaves the view as the layout defines it.
        bitmap1?.let { findViewById<ImageView>(R.id.mIv1).setImageBitmap(it) }
        bitmap2?.let { findViewById<ImageView>(R.id.mIv2).setImageBitmap(it) }

        // User info
        UserHeaderController.bindUserInfo(
            userNameTv = findViewById<QuickSandFontTextView>(R.id.mUserNameTv),
            headIcon = findViewById<ImageView>(R.id.mUserIconIv)
        )

        // Date
        findViewById<QuickSandFontTextView>(R.id.mDateTv).text =
            SimpleDateFormat("yyyy-MM-dd").format(Date())

        // Share buttons
        findViewById<ImageView>(R.id.mShareToWechat).setOnClickListener(StudyStatisticsShareCardClickListener(this, 1))
        // The listener tells the buttons apart only by this integer: 0 is the close button and 1
        // to 7 follow the share buttons in the order they are wired here.
        findViewById<ImageView>(R.id.mShareToWechatMoment).setOnClickListener(StudyStatisticsShareCardClickListener(this, 2))
        findViewById<ImageView>(R.id.mShareToQQ).setOnClickListener(StudyStatisticsShareCardClickListener(this, 3))
        findViewById<ImageView>(R.id.mShareToQQMoment).setOnClickListener(StudyStatisticsShareCardClickListener(this, 4))
        findViewById<ImageView>(R.id.mUrlShare).setOnClickListener(StudyStatisticsShareCardClickListener(this, 5))
        findViewById<ImageView>(R.id.mGenPic).setOnClickListener(StudyStatisticsShareCardClickListener(this, 6))
        findViewById<ImageView>(R.id.mShareMore).setOnClickListener(StudyStatisticsShareCardClickListener(this, 7))

        // QR Code
        launch(Dispatchers.IO) {
            // generateQrBitmap runs on the IO dispatcher with a size of 300; the callback then
            // switches to the UI thread to display the result.
            BitmapDisplayCallback(this@StudyStatisticsShareCardActivity)
                .invoke(QrCodeGenerator.generateQrBitmap(300, "https://www.studyapp.example/"))
        }
    }

    override fun onDestroy() {
        // Removes this activity from the default EventBus so onReceiveShareToQQEvent is no longer
        // delivered once it is destroyed.
        EventBus.getDefault().unregister(this)
        // Cancels the activity's coroutine scope, which includes the QR job launched in initViews.
        cancel()
        super.onDestroy()
    }

    override fun getPageName(): String {
        return TAG
    }

    override fun initData() {
    }

    override fun getAppTheme(): Int {
        // Uses the same isDarkMode check as initViews, so the window theme matches the view
        // colours.
        return if (DeviceHelper.isDarkMode()) {
            R.style.HalfTranslucentActivityThemeDark
        } else {
            R.style.HalfTranslucentActivityThemeLight
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to the application after the base class has handled it.
        PaxApplication.Companion.getInstance().handleActivityResult(requestCode, resultCode, data)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish() so the fade pair replaces the default exit animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    // EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveShareToQQEvent(event: ShareToQQEvent) {
        // A blank path means no share callback has stored an image yet, so there is nothing to
        // delete.
        if (!shareImagePath.isBlank()) {
            FileUtils.delete(shareImagePath)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports the share-card exposure on every resume, not only on first creation.
        AnalysisTracker.checkSourceAndEvent(
            AnalysisCategory.SHARE,
            AnalysisEvent.SHARE_CARD_ACTIVITY_EXPOSE
        )
    }

    /**
     * Stays empty until ShareImageToWechat or ShareImageToPlatform records a saved file.
     */
    private var shareImagePath: String = ""
    /**
     * Decoded from the bitmap_0 extra on first access; null if the extra is missing or its bytes
     * do not decode.
     */
    private val bitmap0: Bitmap? by lazy {
        intent.getByteArrayExtra("bitmap_0")?.let {
            BitmapFactory.decodeByteArray(it, 0, it.size)
        }
    }
    /**
     * Same as bitmap0, read from the bitmap_1 extra.
     */
    private val bitmap1: Bitmap? by lazy {
        intent.getByteArrayExtra("bitmap_1")?.let {
            BitmapFactory.decodeByteArray(it, 0, it.size)
        }
    }
    /**
     * Same as bitmap0, read from the bitmap_2 extra.
     */
    private val bitmap2: Bitmap? by lazy {
        intent.getByteArrayExtra("bitmap_2")?.let {
            BitmapFactory.decodeByteArray(it, 0, it.size)
        }
    }
}
