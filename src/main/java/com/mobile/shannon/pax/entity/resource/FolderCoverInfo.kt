/*
 * Holds a folder cover thumbnail that is locked behind the VIP weight read from unlock_vip_weight.
 */
package com.mobile.shannon.pax.entity.resource

import com.google.gson.annotations.SerializedName
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.LockedResource

data class FolderCoverInfo(
    val id: Int,
    val thumbnail: String?,
    @SerializedName("unlock_vip_weight") val unlockVipWeight: Int = 0
) : LockedResource {
    /**
     * Access is denied when no user info is loaded; otherwise the user's canAccess decides for
     * this weight.
     */
    override fun canAccess(): Boolean =
        UserController.userInfo?.canAccess(unlockVipWeight) == true
}
