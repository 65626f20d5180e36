/*
 * Shows one image URL, passed in intent extras, full screen. start skips null or blank URLs and
 * opens the screen with a fade, and finish repeats the fade on exit. A tap closes the screen. A
 * long press, unless DISABLE_MENU is true, downloads the image and copies it into the gallery,
 * then reports the result in a toast.
 */
package com.mobile.shannon.pax.collection

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.util.saveImageToGallery
import app.ui.view.showAndLoadImage
import kotlinx.android.synthetic.main.activity_photo_browse.*
import java.io.File

/** 图片预览页 */
class PhotoBrowseActivity : PaxBaseActivity() {
    /**
     * Set from the PHOTO_URL extra in initViews. Later reads dereference it with !!, so the extra
     * must be present, which start ensures by rejecting blank URLs.
     */
    private var photoUrl: String? = null
    override fun getPageName(): String = "查看图片页"

    companion object {
        /** 查看图片 */
        fun start(context: Context, url: String?, disableMenu: Boolean?) {
            if (url.isNullOrBlank()) return
            val intent = Intent(context, PhotoBrowseActivity::class.java)
            intent.putExtra("PHOTO_URL", url)
            intent.putExtra("DISABLE_MENU", disableMenu)
            context.startActivity(intent)
            (context as Activity).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    override fun initData() {}

    override fun getLayoutId(): Int {
        return R.layout.activity_photo_browse
    }

    override fun initViews() {
        intent.getStringExtra("PHOTO_URL")?.let { // 待预览图片url
            photoUrl = it
        }
        mPhotoView.showAndLoadImage(R.drawable.ic_image_placeholder, url = photoUrl!!)

        // 短按事件: 退出当前 Activity
        mPhotoView.setOnClickListener {
            finish()
        }

        // 长按事件: 保存图片到本地
        mPhotoView.setOnLongClickListener {
            if (!intent.getBooleanExtra("DISABLE_MENU", false)) {
                // Index 0 is the save option, so a long press goes straight to saving without
                // showing any menu. The text argument is not read.
                DownloadOptionCallback().invoke(0, "")
            }
            true
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * 点击下载时的对话框逻辑
     */
    inner class DownloadOptionCallback : (Int, String) -> Unit { // 对话框回调，Int 为索引值，String 为内容
        override fun invoke(index: Int, text: String) {
            when (index) {
                0 -> { // 保存图片
                    // The current time is passed alongside the URL to the downloader. A null path
                    // and a failed gallery copy both lead to the save_failed toast.
                    PaxDocController.downloadFile(this@PhotoBrowseActivity, photoUrl!!, System.currentTimeMillis(), photoUrl) { path ->
                        if (path != null) {
                            val file = File(path)
                            ToastUtil.showToast(
                                getString(if (saveImageToGallery(this@PhotoBrowseActivity, photoUrl, file)) R.string.save_success else R.string.save_failed),
                                false
                            )
                        } else {
                            ToastUtil.showToast(getString(R.string.save_failed), false)
                        }
                    }
                }
            }
        }
    }
}
