/*
 * Wraps paxId and newName in a RenameFileRequest, suspends on the shared doc service's renameFile
 * and returns its untyped result.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.RenameFileRequest

internal class RenameFileCoroutine(private val paxId: Long, private val newName: String) {
    /**
     * 请求后端重命名文件
     */
    suspend operator fun invoke(): Any? {
        val req = RenameFileRequest(paxId, newName)
        return PaxDocController.docService.renameFile(req)
    }
}
