package com.mobile.shannon.pax.controllers

// Resumes PaxDocController.deleteFileFromTrash after a suspension point.
class DeleteFileFromTrashContinuation(private val owner: PaxDocController) {
    /**
     * Both arguments go in as null, and the Any? result needs a cast by the caller.
     */
    suspend fun resume(): Any? {
        return owner.deleteFileFromTrash(null, null)
    }
}
