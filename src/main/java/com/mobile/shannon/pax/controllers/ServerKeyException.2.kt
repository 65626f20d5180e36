package com.mobile.shannon.pax.controllers

/**
 * This extends Throwable, not Exception, so a catch on Exception will not catch it.
 */
class ServerKeyException : Throwable() {
    override val message = "请求server key失败"
}
