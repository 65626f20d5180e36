/*
 * Throwable with a fixed message for a failed server key request.
 */
package com.mobile.shannon.pax.controllers

/**
 * 功能：serverKey 请求异常统一对象。
 */
class ServerKeyError : Throwable() {
  override val message: String? = "请求server key失败"
}
