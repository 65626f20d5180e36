/*
 * Acts as a callback that receives a list of pax ids. Only when the list is non-null and contains
 * this paxId does it launch an IO coroutine that calls renameFileSuspend with the new name and the
 * success callback.
 */
package com.mobile.shannon.pax.controllers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** 重命名文件时的列表检查 */
internal class RenameFileListCheck(
    private val paxId: Long,
    private val newName: String,
    private val onSuccess: ((Long) -> Unit)?,
) : (List<Long>?) -> Unit {
    /**
     * 列表包含该文件时执行重命名
     */
    override fun invoke(paxIdList: List<Long>?) {
        // A null list, or one without the id, does nothing, and onSuccess is not reached.
        if (paxIdList?.contains(paxId) == true) {
            GlobalScope.launch(Dispatchers.IO) {
                renameFileSuspend(paxId, newName, onSuccess)
            }
        }
    }
}
