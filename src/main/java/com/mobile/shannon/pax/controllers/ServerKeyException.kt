package com.mobile.shannon.pax.controllers

/**
 * 功能：serverKey 请求异常统一对象。
 * This extends Throwable, not Exception, so a catch on Exception will not catch it.
 */
class ServerKeyException : Throwable() {
  /**
   * Fixed text, so message never varies with what actually failed.
   */
  override val message: String? = "请求server key失败"
}
