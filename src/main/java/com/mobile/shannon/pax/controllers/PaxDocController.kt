package com.mobile.shannon.pax.controllers

import android.util.Log
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.doc.CreatePaxDocRequest
import com.mobile.shannon.pax.entity.doc.CreatePaxDocResponse
import com.mobile.shannon.pax.entity.doc.CreateDocResponse
import com.mobile.shannon.pax.entity.doc.FileListRequest
import com.mobile.shannon.pax.entity.doc.PaxDocType
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.doc.PaxLocalDoc
import com.mobile.shannon.pax.entity.doc.UpdateDocResponse
import com.mobile.shannon.pax.entity.event.PaxFileChangedEvent
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.common.DeltaFile
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.File

@Suppress("DEPRECATION")
object PaxDocController : PaxFileController() {

    private suspend fun createPdfCollectionFileCoroutine(fileName: String, uploadTime: Long, fileUrl: String): CreatePaxDocResponse? {
        val paxDocReq = CreatePaxDocRequest().apply {
            metadata = JSONObject().apply { put("file_url", fileUrl) }
            name = fileName
            parent = PaxFolderType.COLLECTION.id
            type = PaxDocType.PDF.id
            // Both timestamps are set to the upload time.
            createTime = uploadTime
            updateTime = uploadTime
        }

        return docService.createPaxDoc(paxDocReq)
    }

    private suspend fun moveToTrashBinCoroutine(paxIdList: List<Long>): CreateDocResponse {
        val newPaxIdList = paxIdList.toMutableList()
        // Ids of zero or below are dropped, so only positive ids reach the delete request. An
        // empty or all-nonpositive list still sends a request with an empty list.
        newPaxIdList.removeAll { it <= 0 }
        val fileListRequest = FileListRequest(newPaxIdList)
        return docService.deleteFile(fileListRequest)
    }

    private suspend fun uploadFileToPaxDocCoroutine(parentID: Long, fileType: String, file: File): CreatePaxDocResponse? {
        val requestParams = HashMap<String, RequestBody>()
        requestParams["parent"] = createTextRequestBody(parentID.toString())

        // Only the exact string "word" takes the docx upload path. Any other value uses the
        // generic file upload.
        return if (fileType == "word") {
            val filePart = createFilePart("file", file)
            docService.uploadDocxToDoc(filePart, requestParams)
        } else {
            val filePart = createFilePart("file", file)
            docService.uploadFileToDoc(filePart, requestParams)
        }
    }

    private fun deleteFileEventCoroutine(type: String, paxIdList: List<Long>) {
        val deleteEvent = PaxFileChangedEvent("ACTION_FILE_DELETE", type, paxIdList)
        f5.c_2.b().e(deleteEvent)
    }

    private suspend fun deleteDocTagCoroutine(paxID: Long?, tagId: String) =
        docService.deleteTag(paxID, tagId)

    private suspend fun queryFilesCoroutine(pageIndex: Int, pageSize: Int?, parentID: Long,
                                            type: List<String>?, excludeType: List<String>?,
                                            tag: String?, query: String?, orderBy: String?) =
        docService.getFiles(parentID, type, excludeType, tag, query,
            pageIndex * (pageSize ?: 20), pageSize ?: 20, orderBy)

    private suspend fun queryMyWorkFilesCall() =
        docService.listFilesWithDefaults(PaxFolderType.WORK.id, null, Int.MAX_VALUE, null, false, 0L, null)

    /**
     * localDoc.id must be set from the response before pendingDocs is filtered by it. That way any
     * earlier entry under the same server id is removed before the new one is added, and the list
     * never holds two.
     */
    private fun createPaxDocSuccessCallback(
        localDoc: PaxLocalDoc,
        onSuccess: ((PaxLocalDoc) -> Unit)?
    ): (CreateDocResponse) -> Unit = {
        localDoc.id = it.pax_id
        localDoc.usn = it.update_count
        localDoc.contentDirty = 0
        localDoc.nameDirty = 0
        syncLocalIds.removeAll { entity -> entity.localId == localDoc.localId }
        pendingDocs.removeAll { doc -> doc.paxId == localDoc.id }
        // Register the newly created document under its server id
        pendingDocs.add(
            PaxDoc(
                PaxFileType.DELTA.requestType, it.pax_id, localDoc.parentId,
                DeltaFile(
                    id = localDoc.id,
                    name = getDisplayName(localDoc.name),
                    previewString = localDoc.previewString,
                    usn = localDoc.usn,
                    createTime = localDoc.createTime,
                    updateTime = localDoc.updateTime,
                    localId = localDoc.localId
                )
            )
        )
        GlobalScope.launch(Dispatchers.IO) {
            // onSuccess runs on the IO dispatcher, not on the caller's thread.
            onSuccess?.invoke(localDoc)
        }
    }

    private fun createPaxDocFailCallback(
        localDoc: PaxLocalDoc,
        onFail: ((String) -> Unit)?
    ): () -> Unit = {
        Log.e("pitaya", "executeSync: \u672c\u5730\u65b0\u521b\u5efa\uff0ccreatePaxDoc ${localDoc.name} fail")
        onFail?.invoke(PaxApplication.sApplication.getString(R.string.network_error))
    }

    private fun updatePaxDocSuccessCallback(
        localDoc: PaxLocalDoc,
        onSuccess: ((PaxLocalDoc) -> Unit)?
    ): (UpdateDocResponse) -> Unit = {
        if (it.conflict) {
            Log.e("pitaya", "PaxDocController updatePaxDoc conflict")
        }
        localDoc.nameDirty = 0
        localDoc.contentDirty = 0
        localDoc.usn = it.update_count
        syncLocalIds.removeAll { entity -> entity.localId == localDoc.localId }
        GlobalScope.launch(Dispatchers.IO) {
            onSuccess?.invoke(localDoc)
        }
    }

}
