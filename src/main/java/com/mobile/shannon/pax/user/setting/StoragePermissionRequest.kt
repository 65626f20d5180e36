/*
 * Starts choosing an image on the account screen, and requests media permission first on newer
 * Android versions.
 */
package com.mobile.shannon.pax.user.setting

import android.os.Build
import com.mobile.shannon.pax.R
import pub.devrel.easypermissions.EasyPermissions

class StoragePermissionRequest(private val activity: AccountSettingActivity) : () -> Unit {
    override fun invoke() {
        // On API 33 and up, only READ_MEDIA_IMAGES is requested, with request code 77789, and
        // pickImage is not called here.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            EasyPermissions.requestPermissions(
                activity,
                activity.getString(R.string.ensure_permission_hint),
                77789,
                "android.permission.READ_MEDIA_IMAGES"
            )
        }else {
            activity.pickImage()
        }
    }
}
