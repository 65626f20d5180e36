/*
 * Uploads a camera photo as the user's avatar. On success it copies the new image URL into the
 * cached user info, loads it into the avatar view and posts an update event.
 */
package com.mobile.shannon.pax.user.setting

import android.widget.ImageView
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.event.UserInfoUpdateEvent
import app.ui.view.loadImageWithGlide
import java.io.File

// Extracted from AccountSettingActivity.startCamera
internal suspend fun uploadAvatarFromCamera(path: String, activity: AccountSettingActivity) {
    val result = UserController.setAvatar(File(path))
    // Any non-success result leaves the cache, the view and event subscribers untouched.
    if (result is Result.Success) {
        UserController.userInfo?.apply { figureUrl = result.data.imageUrl ?: "" }
        activity.findViewById<ImageView>(R.id.mUserIconIv).loadImageWithGlide(R.drawable.ic_default_head_icon, result.data.imageUrl)
        org.greenrobot.eventbus.EventBus.getDefault().post(UserInfoUpdateEvent())
    }
}
