/*
 * Suspends on the shared doc service to fetch the delta for one pax id and returns the untyped
 * result.
 */
package com.mobile.shannon.pax.controllers

/**
 * 获取增量信息
 */
internal class GetDeltaCoroutine(private val paxID: Long) {
    suspend operator fun invoke(): Any? {
        return PaxDocController.docService.getDelta(paxID)
    }
}
