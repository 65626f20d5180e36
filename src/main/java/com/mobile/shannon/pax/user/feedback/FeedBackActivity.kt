/*
 * Runs a feedback screen that takes a title, body text and optional images, then sends them
 * through UserController.feedback. The launcher puts hint and title extras on the intent, the lazy
 * fields read them, and initViews writes them into the inputs. imagePaths is the list shared by
 * the image grid, the remove actions and submitFeedback. Its "ADD_IMAGE_BUTTON" entry stands for
 * the add tile and is never uploaded. Image picking needs the permissions in
 * Constants.REQUIRED_PERMISSIONS under request code 77689, and onRequestPermissionsResult opens
 * the picker once all of them are granted.
 */
package com.mobile.shannon.pax.user.feedback

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.android.synthetic.main.activity_feedback.*
import kotlinx.coroutines.launch
import pub.devrel.easypermissions.EasyPermissions
import java.io.File

/**
 * 反馈页
 */
open class FeedBackActivity : PaxBaseActivity(), EasyPermissions.PermissionCallbacks {

    // 页面名称
    override fun getPageName(): String = "反馈页"

    // 提示信息
    private val titleHint by lazy { intent.getStringExtra("title_hint") ?: "" }
    /**
     * A missing extra reads as null and becomes "", so the isNotBlank checks leave the layout's
     * own hint unchanged.
     */
    private val contentHint by lazy { intent.getStringExtra("content_hint") ?: "" }
    private val initTitle by lazy { intent.getStringExtra("init_title") ?: "" }

    // 反馈图片，"ADD_IMAGE_BUTTON" 是添加图片按钮的占位项
    val imagePaths: ArrayList<String> = arrayListOf("ADD_IMAGE_BUTTON")

    /**
     * Stays null until initViews builds it. The remove handler dereferences it with !!, which
     * relies on clicks only arriving after initViews.
     */
    var imageAdapter: FeedbackImageAdapter? = null

    override fun getLayoutId() = R.layout.activity_feedback

    override fun initViews() {
        applyHintsAndTitle()

        mBackBtn.setOnClickListener { finish() }
        // The coroutine starts only when checkInput passes. lifecycleScope cancels it if the
        // activity is destroyed mid-request.
        findViewById<View>(R.id.mSendBtn).setOnClickListener {
            if (checkInput()) {
                lifecycleScope.launch { submitFeedback() }
            }
        }

        // Four images per row, with the add tile counted as one cell.
        mImageList.layoutManager = GridLayoutManager(this, 4)
        imageAdapter = FeedbackImageAdapter(imagePaths)
        imageAdapter?.setOnItemClickListener { _, view, position ->
            when (view.id) {
                R.id.mLayoutAddImage -> {
                    // When permissions are missing, the block passed below never runs, because
                    // runWithPermissionCheck only asks for them. The picker is then opened from
                    // onRequestPermissionsResult.
                    if (!EasyPermissions.hasPermissions(this, *Constants.REQUIRED_PERMISSIONS)) {
                        runWithPermissionCheck(77689, *Constants.REQUIRED_PERMISSIONS) {
                            AppFunctionHelper.pickImages(this@FeedBackActivity, ImageListUpdateCallback(this@FeedBackActivity))
                        }
                        return@setOnItemClickListener
                    }

                    AppFunctionHelper.pickImages(this@FeedBackActivity, ImageListUpdateCallback(this))
                }
                R.id.mRemoveBtn -> {
                    AppFunctionHelper.checkBeforeAction(this@FeedBackActivity, "删除反馈页图片") {
                        // Removes by the path shown at that position, not by index. With duplicate
                        // paths, only the first equal entry in imagePaths is dropped.
                        imagePaths.remove(imageAdapter!!.data[position])
                        // The adapter gets a fresh copy, so its data list and imagePaths stay
                        // separate lists.
                        imageAdapter?.setNewData(imagePaths.toList())
                    }
                }
            }
        }
        // Returning true consumes the long press, so it does not also fire as a click.
        imageAdapter?.setOnItemLongClickListener { _, view, position ->
            when (view.id) {
                R.id.mLayoutAddImage -> {
                    if (!EasyPermissions.hasPermissions(this, *Constants.REQUIRED_PERMISSIONS)) {
                        runWithPermissionCheck(77689, *Constants.REQUIRED_PERMISSIONS) {
                            AppFunctionHelper.pickImages(this@FeedBackActivity, ImageListUpdateCallback(this@FeedBackActivity))
                        }
                        // The lambda must return a Boolean, so even this early exit yields true.
                        return@setOnItemLongClickListener true
                    }
                    AppFunctionHelper.pickImages(this@FeedBackActivity, ImageListUpdateCallback(this))
                }
            }
            true
        }
        mImageList.adapter = imageAdapter
    }

    override fun initData() {
        if (titleHint.isNotBlank()) mFeedBackTitleEt.setHint(titleHint)
        if (contentHint.isNotBlank()) mFeedBackContentEt.setHint(contentHint)
    }

    open fun applyHintsAndTitle() {
        if (titleHint.isNotBlank()) mFeedBackTitleEt.setHint(titleHint)
        if (contentHint.isNotBlank()) mFeedBackContentEt.setHint(contentHint)
        // 已给出标题时直接填入，焦点移到内容输入框
        if (initTitle.isNotBlank()) {
            mFeedBackTitleEt.setText(initTitle)
            mFeedBackContentEt.requestFocus()
        }
    }

    open fun getTitleText(): String = mFeedBackTitleEt.text.toString()

    open fun getContent(): String = mFeedBackContentEt.text.toString()

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Other request codes only get the superclass handling.
        if (requestCode != 77689) {
            return
        }
        var allGranted = true
        for ((index, grantResult) in grantResults.withIndex()) {
            // The toasts assume the storage permission is at index 0 and the camera permission at
            // index 1 of the requested array.
            when (index) {
                0 -> {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        ToastUtil.show(getString(R.string.no_external_storage_permission_hint), false)
                    }
                }
                1 -> {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        ToastUtil.show(getString(R.string.camera_permission_hint), false)
                    }
                }
            }
        }
        // If grantResults is empty, allGranted stays true and the picker still opens.
        for (grantResult in grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                allGranted = false
                break
            }
        }
        if (allGranted) {
            AppFunctionHelper.pickImages(this, ImageListUpdateCallback(this))
        }
    }

    /** Runs the block when the permissions are held; else asks for them, and the result opens the picker. */
    fun runWithPermissionCheck(requestCode: Int, vararg perms: String, block: () -> Unit) {
        if (EasyPermissions.hasPermissions(this, *perms)) {
            block()
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.ensure_permission_hint), requestCode, *perms)
        }
    }

    /**
     * Left empty because the picker is already opened from onRequestPermissionsResult.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {}

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        ToastUtil.show(getString(R.string.deny_premission_hint), false)
    }

    /**
     * Whitespace-only input counts as empty. The title is checked first, so at most one toast is
     * shown.
     */
    open fun checkInput(): Boolean {
        val title = mFeedBackTitleEt.text.toString()
        val content = mFeedBackContentEt.text.toString()
        if (title.isBlank()) {
            ToastUtil.show(getString(R.string.title_must_not_empty), false)
            return false
        }
        if (content.isBlank()) {
            ToastUtil.show(getString(R.string.content_must_not_empty), false)
            return false
        }
        return true
    }

    /**
     * Must run on the main thread, since it reads the EditTexts and shows dialogs; the launch at
     * the send button provides this.
     */
    suspend fun submitFeedback() {
        DialogUtil.showLoading(this)
        val title = getTitleText()
        val content = getContent()
        val files = arrayListOf<File>()
        // Example: ["ADD_IMAGE_BUTTON", "/a.jpg"] yields one File, /a.jpg. With only the add tile,
        // an empty list is sent.
        imagePaths.forEach {
            if (it != "ADD_IMAGE_BUTTON") {
                files.add(File(it))
            }
        }
        val result = UserController.feedback(title, content, files, null)
        when (result) {
            is Result.Success -> {
                DialogUtil.dismissLoading()
                ToastUtil.show(getString(R.string.feed_back_success), false)
                finish()
            }
            else -> {
                DialogUtil.dismissLoading()
            }
        }
    }

    companion object Launcher {

        fun start(
            context: Context?,
            titleHint: String? = null,
            contentHint: String? = null,
            initTitle: String? = null
        ) {
            // A null context makes the call silently do nothing.
            context ?: return
            // Always targets FeedBackActivity itself, even when called through a subclass.
            val intent = Intent(context, FeedBackActivity::class.java)
            // Null arguments are stored as null extras, which the lazy fields turn into "".
            intent.putExtra("title_hint", titleHint)
            intent.putExtra("content_hint", contentHint)
            intent.putExtra("init_title", initTitle)
            context.startActivity(intent)
        }
    }

    /** Asks for the image permissions; the result opens the picker. */
    class RequestPermissionsAction(private val activity: FeedBackActivity) : () -> Unit {
        override fun invoke() {
            // Uses the same request code 77689, so the outcome is handled by
            // onRequestPermissionsResult.
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.ensure_permission_hint), 77689, *Constants.REQUIRED_PERMISSIONS)
        }
    }

    /** Removes the image at the position the long press was made on. */
    class RemoveImageAction(private val activity: FeedBackActivity, private val adapter: FeedbackImageAdapter, private val position: Int) : () -> Unit {
        override fun invoke() {
            // Works like the click-path removal: remove by value, then hand the adapter a copy.
            // The position must still be valid in adapter.data when invoked.
            activity.imagePaths.remove(adapter.data[position])
            adapter.setNewData(activity.imagePaths.toList())
        }
    }
}
