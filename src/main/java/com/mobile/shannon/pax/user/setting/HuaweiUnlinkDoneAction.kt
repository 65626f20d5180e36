package com.mobile.shannon.pax.user.setting

/** Runs after the Huawei account has been unlinked (UserController.unbindHuawei). */
typealias HuaweiUnlinkDoneAction = () -> Unit
