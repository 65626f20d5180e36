/*
 * Builds a shareable study card screen: initViews styles it for dark or light mode, fills in the
 * user, today's date and the study text, gives each button its own StudyShareClickListener with a
 * distinct integer code, renders a QR code off the main thread and restores the card background.
 * Background pictures picked in another screen come back through onActivityResult. The two share
 * methods record the image path, and that file is deleted when a ShareToQQEvent arrives. onDestroy
 * unregisters from EventBus before cancelling the activity's coroutine scope.
 */
package com.mobile.shannon.pax.share

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.FileUtils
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
import com.mobile.shannon.pax.home.UserHeaderController
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.util.TextHighlighter
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.base.utils.CoroutineUtils
import com.mobile.shannon.base.BaseLayerDelegate
import app.ui.view.showAndLoadImage
import com.mobile.shannon.pax.util.QrCodeGenerator.createQrCode as genQrCodeBitmapInQrCodeLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The activity is also a coroutine scope: the bare launch in initViews and the cancel in onDestroy
 * both act on the activity itself.
 */
class StudyShareCardActivity : PaxBaseActivity() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_generate_study_poster
    }

    private val logTag = "StudyShareCardActivity"

    @SuppressLint("SetTextI18n")
    override fun initViews() {

        // Title and share strip use the dark content color in dark mode and plain white otherwise,
        // using the same dark-mode check as getAppTheme.
        if (DeviceHelper.isDarkMode()) {
            findViewById<RelativeLayout>(R.id.mTitleArea).setBackgroundColor(resources.getColor(R.color.contentBackgroundDarkMode))
            findViewById<LinearLayout>(R.id.mShareArea).setBackgroundColor(resources.getColor(R.color.contentBackgroundDarkMode))
        } else {
            findViewById<RelativeLayout>(R.id.mTitleArea).setBackgroundColor(Color.WHITE)
            findViewById<LinearLayout>(R.id.mShareArea).setBackgroundColor(Color.WHITE)
        }

        CoroutineUtils.applyViewStyle(findViewById<LinearLayout>(R.id.mShareArea))

        // The integer passed with this activity is all that differs between the listeners set up
        // below: close uses 0, the background button 1, and the share buttons 2 to 8.
        findViewById<ImageView>(R.id.mCloseBtn).setOnClickListener(StudyShareClickListener(this, 0))

        val userLogoContainer = findViewById<LinearLayout>(R.id.mUserIconLayout)
        val userLogoView = findViewById<ImageView>(R.id.mUserIconIv)
        val userNameText = findViewById<QuickSandFontTextView>(R.id.mUserNameTv)
        // Binds the avatar, its container and the name together; the next call binds the name
        // alone into a second text view.
        UserHeaderController.UserInfoBinder.bindUserInfo(
            headIcon = userLogoView,
            headIconContainer = userLogoContainer,
            userNameTv = userNameText
        )

        val userYearText = findViewById<QuickSandFontTextView>(R.id.mTv4)
        UserHeaderController.UserInfoBinder.bindUserInfo(userNameTv = userYearText)

        val cardTypeText = findViewById<QuickSandFontTextView>(R.id.mCardTypeTv)

        ReadFontUtils.applyFontToView(cardTypeText, true)
        ReadFontUtils.applyFontToView(findViewById(R.id.mUserNameTv), true)
        ReadFontUtils.applyFontToView(findViewById(R.id.mTv1), true)
        ReadFontUtils.applyFontToView(findViewById(R.id.mTv2), false)
        ReadFontUtils.applyFontToView(findViewById(R.id.mTv3), false)
        ReadFontUtils.applyFontToView(findViewById(R.id.mTv4), true)
        ReadFontUtils.applyFontToView(findViewById(R.id.mTv5), false)

        TextHighlighter.highlight(cardTypeText, arrayOf("i"))

        // Overwrites the name set by bindUserInfo with getShowName; when userInfo is null the text
        // is set to null, which a TextView shows as empty.
        findViewById<TextView>(R.id.mUserNameTv).text = UserController.userInfo?.getShowName()

        // Generate date-related content
        findViewById<TextView>(R.id.mTv1).text = SimpleDateFormat("MM/dd").format(Date())
        // Both strings use the default locale, and each call builds its own Date.
        findViewById<TextView>(R.id.mTv2).text = SimpleDateFormat("yyyy").format(Date())

        // Load the study text shown on the card
        launch {
            // The callback value is cast to String? before being formatted in bold, so a value of
            // any other type would throw ClassCastException.
            UserController.getStudyShareInfo { studyShareInfo ->

                val studyInfoText = TextHighlighter.formatText(
                    this@StudyShareCardActivity,
                    studyShareInfo as String?,
                    bold = true
                )

                findViewById<TextView>(R.id.mTv3).text = studyInfoText
            }
        }

        findViewById<QuickSandFontTextView>(R.id.mChooseBgBtn).setOnClickListener(
            StudyShareClickListener(
                this,
                1
            )
        )

        val wechatFriendBtn = findViewById<ImageView>(R.id.mShareToWechat)

        wechatFriendBtn.setOnClickListener(
            StudyShareClickListener(
                this,
                2
            )
        )

        val wechatMomentBtn = findViewById<ImageView>(R.id.mShareToWechatMoment)

        wechatMomentBtn.setOnClickListener(
            StudyShareClickListener(
                this,
                3
            )
        )

        val qqFriendBtn = findViewById<ImageView>(R.id.mShareToQQ)

        qqFriendBtn.setOnClickListener(
            StudyShareClickListener(
                this,
                4
            )
        )

        val qqMomentBtn = findViewById<ImageView>(R.id.mShareToQQMoment)

        qqMomentBtn.setOnClickListener(
            StudyShareClickListener(
                this,
                5
            )
        )

        val urlShareBtn = findViewById<ImageView>(R.id.mUrlShare)

        urlShareBtn.setOnClickListener(
            StudyShareClickListener(
                this,
                6
            )
        )

        val genPicBtn = findViewById<ImageView>(R.id.mGenPic)

        genPicBtn.setOnClickListener(
            StudyShareClickListener(
                this,
                7
            )
        )

        val moreShareBtn = findViewById<ImageView>(R.id.mShareMore)

        moreShareBtn.setOnClickListener(
            StudyShareClickListener(
                this,
                8
            )
        )

        // Generate qr code for web url
        GlobalScope.launch(Dispatchers.IO) {
            // The bitmap is built on an IO thread, but setImageBitmap has to run on the main
            // thread, which is why it goes through runOnUiThread.
            val onQrCodeGenerated: (Bitmap) -> Unit = { qrCodeBitmap ->
                runOnUiThread { findViewById<ImageView>(R.id.mQrCodeIv).setImageBitmap(qrCodeBitmap) }
            }
            onQrCodeGenerated(genQrCodeBitmapInQrCodeLayout(300, "https://www.studyapp.example/"))
        }

        // Get last used wallpaper
        if (SharedPrefsManager.prefName != "pax_biz") {
            // SharedPrefsManager is shared state: when it points at another preference file it is
            // switched to pax_biz here, and it stays switched for every later user of the manager.
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_biz", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.prefName = "pax_biz"
        }
        // A missing key yields the empty default, which the blank check below treats the same as
        // no saved choice.
        val lastUsedWallPaperPath = SharedPrefsManager.sharedPreferences.getString("LAST_CHOOSE_WALLPAPER", "")
        if (!lastUsedWallPaperPath.isNullOrBlank()) {
            findViewById<ImageView>(R.id.mBgContainer).showAndLoadImage(null, lastUsedWallPaperPath)
        } else {
            // The fallback is the last URL in the list: with three URLs it takes index 2. With
            // none, the layout's own background stays.
            val wallPaperUrls = AppResourceController.wallPaperUrls
            if (wallPaperUrls.isNotEmpty()) {
                findViewById<ImageView>(R.id.mBgContainer).showAndLoadImage(null, wallPaperUrls[wallPaperUrls.size - 1])
            }
        }
    }

    /**
     * The page name reported for this screen is the log tag string.
     */
    override fun getPageName(): String {
        return logTag
    }

    override fun initData() {

    }

    /**
     * Chooses between the two half-translucent themes with the same dark-mode check used in
     * initViews.
     */
    override fun getAppTheme(): Int {
        return if (DeviceHelper.isDarkMode())
            R.style.HalfTranslucentActivityThemeDark
        else
            R.style.HalfTranslucentActivityThemeLight

    }

    override fun finish() {
        // The transition is overridden after super.finish so that it applies to this close, and
        // the card fades out.
        super.finish()

        // Fade out when closing
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 2138169 is the request code for the background picker. Any other code is forwarded to
        // PaxApplication, so results for other flows still reach it.
        when (requestCode) {
            // 选择背景图后
            2138169 -> {
                val pathArray = ArrayList<String>()
                Log.e("studyapp", "janedoe ${data?.data}, ${data?.clipData?.itemCount}")
                // Only clipData is read. If the picker returns a single URI in data.data with no
                // clipData, pathArray stays empty and the background is left unchanged.
                data?.clipData?.let { clipData ->
                    val count = clipData.itemCount //被选中照片的个数
                    for (i in 0 until count) {
                        val item = clipData.getItemAt(i) //第i个照片
                        val uri = item.uri //第i个照片的uri
                        //将uri转换为绝对路径后。。。
                        val selectImagePath = TextHighlighter.getRealPathFromURIAboveApi19(this, uri, null, null)
                        // URIs that resolve to no path are skipped. If the first pick cannot be
                        // resolved, the second one becomes the background.
                        if (!selectImagePath.isNullOrBlank()) {
                            pathArray.add(selectImagePath)
                        }
                    }
                }

                // 用第一张图片作为背景
                if (pathArray.isNotEmpty()) {
                    findViewById<ImageView>(R.id.mBgContainer).showAndLoadImage(null, pathArray[0])
                }
            }
            else -> {
                PaxApplication.instance().onActivityResult(requestCode, resultCode, data)
            }
        }

    }

    /**
     * Path of the last image passed to a share method. It is empty until one is called, and each
     * call overwrites it, so only the most recent file is deleted.
     */
    private var sharedImagePath = ""

    override fun onDestroy() {
        // Unregistering first stops ShareToQQEvent delivery; cancel() then stops coroutines
        // started in the activity's own scope.
        EventBus.getDefault().unregister(this)
        cancel()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveShareToQQEvent(event: ShareToQQEvent) {
        // Runs on the main thread. The blank check keeps delete from being called with an empty
        // path when nothing has been shared.
        if (sharedImagePath.isNotBlank()) {
            FileUtils.delete(sharedImagePath)
        }
    }

    @Suppress("DEPRECATION")
    override fun onResume() {
        super.onResume()
        // Reported on every resume, so coming back from a share target counts as another exposure.
        AnalysisTracker.checkSourceAndEvent(
            AnalysisCategory.SHARE,
            AnalysisEvent.SHARE_CARD_ACTIVITY_EXPOSE
        )
    }

    // Offers the generated image to other apps through the system chooser
    fun shareImageToOtherApps(info: LocalShareImageInfo) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_STREAM, info.uri)
        startActivity(Intent.createChooser(intent, getString(R.string.share_to)))
    }

    fun loadBackgroundImage(path: String) {
        // Loads a path or URL into the same view used for restored and picked backgrounds. It does
        // not store the choice under LAST_CHOOSE_WALLPAPER.
        findViewById<ImageView>(R.id.mBgContainer).showAndLoadImage(null, path)
    }

    // Keeps the image path so it can be deleted once the share event arrives
    fun shareImageWithDefaultExtra(info: LocalShareImageInfo) {
        sharedImagePath = info.path.toString()
        PaxApplication.instance().shareImageFile(this, sharedImagePath)
    }

    fun shareImageWithoutExtra(info: LocalShareImageInfo) {
        sharedImagePath = info.path.toString()
        // Differs from shareImageWithDefaultExtra only in passing an explicit null as the third
        // argument.
        PaxApplication.instance().shareImageFile(this, sharedImagePath, null)
    }

    fun onImageSaved(info: LocalShareImageInfo) {
        // Only confirms with a toast. sharedImagePath is not updated, so the saved file is never
        // deleted by the QQ event handler.
        ToastUtil.show(getString(R.string.file_saved), false)
    }
}
