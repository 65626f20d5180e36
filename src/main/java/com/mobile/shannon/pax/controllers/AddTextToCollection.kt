package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.doc.TextToGoodreadRequest

// 添加内容到我的藏书
suspend fun addTextToCollection(content: String, source: String) =
    PaxDocController.docService.sendTextToGoodread(TextToGoodreadRequest(content, source, PaxFolderType.COLLECTION.id))
