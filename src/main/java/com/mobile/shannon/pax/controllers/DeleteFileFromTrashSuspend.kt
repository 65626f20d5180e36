package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.FileListRequest

/**
 * PaxDocController.deleteFileFromTrash——从垃圾箱中删除文件（API：批量）
 */
suspend fun deleteFileFromTrashSuspend(paxIdList: List<Long>) =
    PaxDocController.docService.deleteFileFromTrash(FileListRequest(paxIdList))
