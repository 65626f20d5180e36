package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.PaxLocalDoc

/**
 * 保存本地文献，然后回调 onSuccess
 *
 * @param localDoc 本地文献实体
 * @param onSuccess 成功回调
 */
class ExecuteSyncLambda2(private val localDoc: PaxLocalDoc, private val onSuccess: ((localDoc: PaxLocalDoc) -> Unit)?) {
    /**
     * onSuccess runs only after the save returns; if saving throws, it is never called.
     */
    suspend operator fun invoke() {
        PaxDocController.saveLocalDoc(localDoc)
        onSuccess?.invoke(localDoc)
    }
}
