package com.mobile.shannon.pax.user.feedback

import android.Manifest

object Constants {
    /** What picking feedback images needs: storage first, then the camera (the result toasts rely on this order). */
    val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
}
