/*
 * Shows a ranking poster built from up to three images, passed in as byte-array extras, plus a QR
 * code generated in the background. Each share button is wired to a click listener that carries an
 * action number from 0 to 7. Dark mode decides both the theme and the view colours. The nested
 * handlers each take a LocalShareImageInfo; the two image-share handlers store its path in
 * imagePath, and a later QQ share event deletes the file at that path. Closing fades out, activity
 * results are forwarded to the application, and teardown unregisters from EventBus and cancels the
 * activity's coroutines.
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
import com.google.android.material.card.MaterialCardView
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
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import app.ui.view.shake as hideView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.mobile.shannon.pax.util.QrCodeGenerator as QrCodeUtil

class WordReciteRankingShareCardActivity : PaxBaseActivity() {
    private val tag = "WordReciteRankingShareCardActivity"

    /**
     * Decoded lazily on first access in initViews; the value is null when the "bitmap_0" extra is
     * absent or its bytes cannot be decoded, and then mIv0 keeps its layout content.
     */
    private val firstBitmap: Bitmap? by lazy {
        intent.getByteArrayExtra("bitmap_0")?.let { bytes ->
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }
    }
    /**
     * Same pattern as firstBitmap, but reading the "bitmap_1" extra for mIv1.
     */
    private val secondBitmap: Bitmap? by lazy {
        intent.getByteArrayExtra("bitmap_1")?.let { bytes ->
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }
    }
    /**
     * Same pattern as firstBitmap, but reading the "bitmap_2" extra for mIv2.
     */
    private val thirdBitmap: Bitmap? by lazy {
        intent.getByteArrayExtra("bitmap_2")?.let { bytes ->
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }
    }
    /**
     * Written by the two share handlers and read by the QQ event handler; while it stays blank,
     * that handler deletes nothing.
     */
    private var imagePath: String = ""


    override fun getLayoutId(): Int {
        return R.layout.activity_generate_word_recite_ranking_poster
    }

    override fun initData() {
    }

    override fun initViews() {
        // Both branches colour the same four views, so any view added to one branch needs a
        // counterpart in the other, or it keeps its colour across mode changes.
        if (DeviceHelper.isDarkMode()) {
            findViewById<LinearLayout>(R.id.mPosterContainer).apply {
                setBackgroundColor(resources.getColor(R.color.backgroundDarkMode))
            }
            findViewById<QuickSandFontTextView>(R.id.mTv0).apply {
                setTextColor(resources.getColor(R.color.textColorDarkMode))
            }
            findViewById<RelativeLayout>(R.id.mTitleArea).apply {
                setBackgroundColor(resources.getColor(R.color.contentBackgroundDarkMode))
            }
            findViewById<LinearLayout>(R.id.mShareArea).apply {
                setBackgroundColor(resources.getColor(R.color.contentBackgroundDarkMode))
            }
        } else {
            findViewById<LinearLayout>(R.id.mPosterContainer).apply {
                setBackgroundColor(resources.getColor(R.color.gray_f2))
            }
            findViewById<QuickSandFontTextView>(R.id.mTv0).apply {
                setTextColor(Color.BLACK)
            }
            findViewById<RelativeLayout>(R.id.mTitleArea).apply {
                setBackgroundColor(Color.WHITE)
            }
            findViewById<LinearLayout>(R.id.mShareArea).apply {
                setBackgroundColor(Color.WHITE)
            }
        }

        // mShareArea gets its colour above and stays shown; it shakes as on the other share cards,
        // whose shake this card imports as hideView.
        findViewById<LinearLayout>(R.id.mShareArea).hideView()
        // Action 0 is the close action.
        findViewById<ImageView>(R.id.mCloseBtn).setOnClickListener(
            WordReciteRankingShareCardClickListener(this, 0)
        )
        firstBitmap?.let {
            findViewById<ImageView>(R.id.mIv0).setImageBitmap(it)
        }
        secondBitmap?.let {
            findViewById<ImageView>(R.id.mIv1).setImageBitmap(it)
        }
        thirdBitmap?.let {
            findViewById<ImageView>(R.id.mIv2).setImageBitmap(it)
        }

        // Buttons map to actions in the order WeChat 1, moment 2, QQ 3, QQ moment 4, link 5, save
        // picture 6 and more 7; the listener dispatches on these numbers, so they must stay in
        // step.
        findViewById<ImageView>(R.id.mShareToWechat).setOnClickListener(
            WordReciteRankingShareCardClickListener(
                this, 1
            )
        )
        findViewById<ImageView>(R.id.mShareToWechatMoment).setOnClickListener(
            WordReciteRankingShareCardClickListener(
                this, 2
            )
        )
        findViewById<ImageView>(R.id.mShareToQQ).setOnClickListener(
            WordReciteRankingShareCardClickListener(
                this, 3
            )
        )
        findViewById<ImageView>(R.id.mShareToQQMoment).setOnClickListener(
            WordReciteRankingShareCardClickListener(
                this, 4
            )
        )
        findViewById<ImageView>(R.id.mUrlShare).setOnClickListener(
            WordReciteRankingShareCardClickListener(
                this, 5
            )
        )
        findViewById<ImageView>(R.id.mGenPic).setOnClickListener(
            WordReciteRankingShareCardClickListener(
                this, 6
            )
        )
        findViewById<ImageView>(R.id.mShareMore).setOnClickListener(
            WordReciteRankingShareCardClickListener(
                this, 7
            )
        )

        // The 300-pixel QR code is built on the IO dispatcher to keep the main thread free, and
        // runOnUiThread is then needed because views may only be touched on the main thread.
        launch(Dispatchers.IO) {
            val bitmap = QrCodeUtil.createQrCode(300, "https://www.sample.example/")
            runOnUiThread {
                findViewById<MaterialCardView>(R.id.mIv3).findViewById<ImageView>(R.id.mIv)
                    .setImageBitmap(bitmap)
            }
        }
    }

    override fun getPageName(): String = tag

    override fun getAppTheme(): Int {
        return if (DeviceHelper.isDarkMode()) {
            R.style.HalfTranslucentActivityThemeDark
        } else {
            R.style.HalfTranslucentActivityThemeLight
        }
    }

    /**
     * The fade transition is set after super.finish so that it applies to this closing.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Results from apps launched for sharing are passed to the application, which owns the share
     * handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PaxApplication.getInstance().handleActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Unregistering first stops QQ events reaching a dying activity, and cancel() stops the QR
        // job if it is still running, so that its UI update never runs.
        EventBus.getDefault().unregister(this)
        cancel()
        super.onDestroy()
    }

    class SharePosterImageSimpleHandler(
        private val activity: WordReciteRankingShareCardActivity
    ) : (LocalShareImageInfo) -> Unit {
        /**
         * Records the path for later deletion, then shares it through the two-argument shareImage
         * overload.
         */
        override fun invoke(p1: LocalShareImageInfo) {
            activity.imagePath = p1.path.toString()

            PaxApplication.getInstance()
                .shareImage(
                    activity,
                    activity.imagePath
                )
        }
    }

    class SharePosterImageHandler(
        private val activity: WordReciteRankingShareCardActivity
    ) : (LocalShareImageInfo) -> Unit {
        /**
         * Does the same as the simple handler but calls the three-argument shareImage with null.
         */
        override fun invoke(p1: LocalShareImageInfo) {
            activity.imagePath = p1.path.toString()

            PaxApplication.getInstance()
                .shareImage(
                    activity,
                    activity.imagePath,
                    null
                )
        }
    }

    class SaveSuccessToastHandler(
        private val activity: WordReciteRankingShareCardActivity
    ) : (LocalShareImageInfo) -> Unit {
        /**
         * Ignores the image info and only confirms the save with a short toast.
         */
        override fun invoke(p1: LocalShareImageInfo) {
            ToastUtil.showToast(activity.getString(R.string.file_saved), false)
        }
    }

    class ShareImageChooserHandler(
        private val activity: WordReciteRankingShareCardActivity
    ) : (LocalShareImageInfo) -> Unit {
        /**
         * Sends the image's content Uri, not its path, as EXTRA_STREAM and lets the user pick the
         * target app from a chooser titled with share_to.
         */
        override fun invoke(p1: LocalShareImageInfo) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/*"
            intent.putExtra(Intent.EXTRA_STREAM, p1.uri)
            activity.startActivity(
                Intent.createChooser(intent, activity.getString(R.string.share_to))
            )
        }
    }

    /**
     * Runs on the main thread; imagePath is not cleared afterwards, so a repeated event calls
     * delete again on the same path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused", "UNUSED_PARAMETER")
    fun onReceiveShareToQQEvent(event: ShareToQQEvent) {
        if (imagePath.toString().isNotBlank()) {
            FileUtils.delete(imagePath.toString())
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs the exposure event on every resume, not only the first, so returning from a share
        // app counts again.
        AnalysisTracker.checkSourceAndEvent(AnalysisCategory.SHARE, AnalysisEvent.SHARE_CARD_ACTIVITY_EXPOSE)
    }
}
