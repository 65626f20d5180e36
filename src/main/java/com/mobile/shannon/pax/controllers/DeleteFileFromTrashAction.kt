/*
 * Deletes the local copy of each document named by a pax id, one at a time in list order.
 */
package com.mobile.shannon.pax.controllers

internal class DeleteFileFromTrashAction(private val paxIdList: List<Long>) {
    suspend operator fun invoke() {
        paxIdList.forEach {
            // Each pax id is mapped to its local id first; an empty list deletes nothing.
            val localId = PaxDocController.getLocalIdByPaxId(it)
            PaxDocController.deleteLocalDoc(localId)
        }
    }
}
