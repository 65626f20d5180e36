/*
 * Passes the AudioSection list from queryAllReadSuspend with the callback to bind.
 */
package com.mobile.shannon.pax.controllers

/**
 * ReadController.queryAllReadFromDatabase——从数据库查询全部阅读内容
 */
suspend fun ReadController.queryAllReadFromDatabase(callback: ApiCallback<List<AudioSection>>) {
    queryAllReadSuspend().bind(callback)
}
