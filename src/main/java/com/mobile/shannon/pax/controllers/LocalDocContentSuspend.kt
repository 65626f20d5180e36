package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.PaxLocalDocContent

/**
 * 获取单篇本地文档内容
 */
suspend fun LocalDocContentSuspend(localId: String): PaxLocalDocContent? =
    PaxDocController.localDocContentDao.getDocByLocalId(localId.toString())
