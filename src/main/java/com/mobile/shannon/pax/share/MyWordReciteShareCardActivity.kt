/*
 * Shows a half-translucent share poster for one word-recite rank entry taken from the launching
 * intent, with colours chosen by dark mode. initViews fills the date, avatar, name, rank and
 * count, and gives eight buttons the shared click listener, each with its own index. It then draws
 * a QR code on the IO dispatcher. Share callbacks store the written image in sharedImagePath, and
 * a ShareToQQEvent received on the main thread deletes that file. onDestroy unregisters from
 * EventBus and cancels the activity's coroutines.
 */
package com.mobile.shannon.pax.share

import android.content.Intent
import android.graphics.Color
import com.blankj.utilcode.util.FileUtils
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.ShareToQQEvent
import com.mobile.shannon.pax.entity.study.WordReciteRankResponse
import app.ui.view.loadImageWithGlide
import app.ui.view.shake
import kotlinx.android.synthetic.main.activity_generate_my_word_recite_poster.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.mobile.shannon.pax.util.QrCodeGenerator
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class MyWordReciteShareCardActivity : PaxBaseActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private val TAG = "MyWordReciteShareCardActivity"

    /**
     * The lazy value is read only once, in initViews. The safe cast yields null if "my_data" is
     * missing or has another type, and then the whole profile block is skipped and the layout
     * defaults stay.
     */
    private val myItemLazy = lazy {
        intent.getSerializableExtra("my_data") as? WordReciteRankResponse.WordReciteRankItem
    }

    override fun getPageName() = TAG

    override fun getLayoutId() = R.layout.activity_generate_my_word_recite_poster

    override fun getAppTheme() =
        if (DeviceHelper.isDarkMode()) R.style.HalfTranslucentActivityThemeDark else R.style.HalfTranslucentActivityThemeLight

    override fun initData() {}

    override fun initViews() {
        if (DeviceHelper.isDarkMode()) {
            mPosterContainer.setBackgroundColor(
                resources.getColor(R.color.backgroundDarkMode)
            )
            mTv0.setTextColor(resources.getColor(R.color.textColorDarkMode))

            mTitleArea.setBackgroundColor(
                resources.getColor(R.color.contentBackgroundDarkMode)
            )

            mShareArea.setBackgroundColor(
                resources.getColor(R.color.contentBackgroundDarkMode)
            )
        } else {
            mPosterContainer.setBackgroundColor(
                resources.getColor(R.color.gray_f2)
            )
            mTv0.setTextColor(Color.BLACK)

            mTitleArea.setBackgroundColor(Color.WHITE)

            mShareArea.setBackgroundColor(Color.WHITE)
        }
        // The month and day go in one view with two digits each, and the four-digit year goes in a
        // separate view.
        mDateTv.text = "${SimpleDateFormat("MM/dd").format(Date())}"
        mDateTv1.text = Calendar.getInstance().get(Calendar.YEAR).toString()
        myItemLazy.value?.let {
            mHeadIconIv.loadImageWithGlide(
                R.drawable.ic_default_head_icon,
                it.figureUrl
            )
            mNameTv.text = it.username
            // A rank of 1000 or more, a rank of zero or below, or no recited words all show "999+"
            // at 48sp. For example, rank 1500 or reciteNum 0 gives "999+", while rank 42 with
            // reciteNum 10 gives "42" at the layout's own text size.
            mRankTv.text = if (it.rank >= 1000 || it.rank <= 0 || it.reciteNum <= 0) {
                mRankTv.textSize = 48f
                "999+"
            } else it.rank.toString()
            mCountTv.text = it.reciteNum.toString()
        }

        mShareArea.shake()

        // Every button gets a new listener that holds this activity and an index from 0 to 7, and
        // the listener acts on that index.
        mCloseBtn.setOnClickListener(MyWordReciteShareCardClickListener(this, 0))
        mShareToWechat.setOnClickListener(MyWordReciteShareCardClickListener(this, 1))
        mShareToWechatMoment.setOnClickListener(MyWordReciteShareCardClickListener(this, 2))
        mShareToQQ.setOnClickListener(MyWordReciteShareCardClickListener(this, 3))
        mShareToQQMoment.setOnClickListener(MyWordReciteShareCardClickListener(this, 4))
        mUrlShare.setOnClickListener(MyWordReciteShareCardClickListener(this, 5))
        mGenPic.setOnClickListener(MyWordReciteShareCardClickListener(this, 6))
        mShareMore.setOnClickListener(MyWordReciteShareCardClickListener(this, 7))

        val url = "https://www.wordrecite.example/"
        // Generate the QR code off the main thread, then show it on the UI thread
        launch(Dispatchers.IO) {
            // The bitmap is built at size 300 on a background thread. It is set on the view only
            // inside runOnUiThread, because views may be touched only on the main thread.
            val qrCodeBitmap = QrCodeGenerator.createQrCode(300, url)
            runOnUiThread {
                try {
                    mQrCodeIv.setImageBitmap(qrCodeBitmap)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * This stays blank until a share callback writes the path of the image it shared. A blank
     * value makes the QQ event handler skip deletion.
     */
    var sharedImagePath = ""

    override fun finish() {
        super.finish()
        // The fade animation is applied after super.finish(), so closing the poster fades out,
        // whichever path calls finish.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is passed on so application-wide handlers also see results delivered to this
        // screen.
        PaxApplication.getInstance().handleActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // cancel() stops the activity's coroutine scope, so a QR job that has not finished won't
        // post to views after the activity is destroyed.
        cancel()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveShareToQQEvent(event: ShareToQQEvent) {
        // The shared image file is removed once a QQ share reports back, as long as a path was
        // recorded.
        if (sharedImagePath.isNotBlank()) {
            FileUtils.delete(sharedImagePath)
        }
    }

    override fun onResume() {
        super.onResume()
        // An exposure event is reported each time the screen resumes, not only when it is first
        // created.
        AnalysisTracker.checkSourceAndEvent(
            AnalysisCategory.SHARE,
            AnalysisEvent.SHARE_CARD_ACTIVITY_EXPOSE
        )
    }
}
