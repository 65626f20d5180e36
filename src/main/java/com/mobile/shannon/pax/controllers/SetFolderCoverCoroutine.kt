/*
 * Suspends on the shared doc service to set folder paxId's cover to coverId and returns the
 * untyped result.
 */
package com.mobile.shannon.pax.controllers

/** 设置文件夹封面 */
internal class SetFolderCoverCoroutine(private val paxId: Long, private val coverId: Int) {
    suspend operator fun invoke(): Any? {
        return PaxDocController.docService.updateFolderCover(paxId, coverId)
    }
}
