package com.mobile.shannon.pax.user.setting

/** Runs after the Google account has been unlinked (UserController.unbindGoogle). */
typealias GoogleUnlinkDoneAction = () -> Unit
