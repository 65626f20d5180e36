/*
 * Handles taps and long presses on the feedback image grid, where the entry "ADD_IMAGE_BUTTON" is
 * the add tile and every other entry is an image path or URL. Tapping the add tile checks for read
 * permission and either shows a dialog asking for it or opens the picker. Tapping an image opens a
 * full-screen viewer, and long-pressing an image asks whether to remove it.
 */
package com.mobile.shannon.pax.user.feedback

import android.Manifest
import android.content.Intent
import android.os.Build
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.collection.PhotoBrowseActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import pub.devrel.easypermissions.EasyPermissions

class FeedbackImageClickListener constructor(private val adapter: FeedbackImageAdapter, private val activity: FeedBackActivity):
    BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = this.adapter.data[position]
        if (item == "ADD_IMAGE_BUTTON") {
            // Below Android 13 (TIRAMISU), reading pictures needs READ_EXTERNAL_STORAGE; from
            // Android 13 on it needs READ_MEDIA_IMAGES.
            val permissionsGranted =
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                    EasyPermissions.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                else
                    EasyPermissions.hasPermissions(activity, Manifest.permission.READ_MEDIA_IMAGES)

            if (!permissionsGranted) {
                val activity = activity
                DialogUtil.showConfirmDialogDefaults(activity, activity.getString(R.string.apply_for_permission), activity.getString(R.string.select_local_pic_request_hint), action = FeedBackActivity.RequestPermissionsAction(activity))
            } else {
                AppFunctionHelper.pickImages(activity) {
                    // Blank paths from the picker are dropped, and the adapter receives a fresh
                    // copy of imagePaths rather than the list itself.
                    it?.forEach { string ->
                        if (!string.isNullOrBlank()) {
                            activity.imagePaths.add(string)
                        }
                    }
                    activity.imageAdapter?.setNewData(activity.imagePaths.toList())
                }
            }
        }
        else {
            item?.let { url ->
                if (url.isNotBlank()) {
                    val intent = Intent(activity, PhotoBrowseActivity::class.java)
                    // The viewer opens with its menu disabled and uses a fade transition.
                    intent.putExtra("PHOTO_URL", url)
                    intent.putExtra("DISABLE_MENU", true)
                    activity.startActivity(intent)
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }
            }
        }
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        val item = this.adapter.data[position]
        if (item != "ADD_IMAGE_BUTTON") {
            val activity = activity
            // The remove action receives the tapped position, and returning true marks the long
            // press as handled.
            DialogUtil.showConfirmDialogDefaults(activity, activity.getString(R.string.remove), activity.getString(R.string.confirm_remove_picture), activity.getString(R.string.confirm), action = FeedBackActivity.RemoveImageAction(activity, this.adapter, position))
        }
        return true
    }
}
