/*
 * Unbinds the WeChat account and passes the Boolean result with the callback to bind.
 */
package com.mobile.shannon.pax.controllers

/**
 * UserController.unbindWechat——解绑微信
 */
suspend fun UserController.unbindWechat(callback: ApiCallback<Boolean>) {
    unbindWechatSuspend().bind(callback)
}
