/*
 * Declares the Retrofit endpoints for documents, folders, trash, tags, sharing, passwords and
 * uploads. Retrofit builds the implementation, and each suspend function performs one HTTP call
 * and returns the body converted to the declared type. Paths have no leading slash, so they
 * resolve relative to the base URL the client is built with. Query parameters passed as null are
 * left out of the URL, and list-valued ones are sent once per element.
 */
package app.api

import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.entity.doc.ApplyDocResponse
import com.mobile.shannon.pax.entity.doc.ApplySampleToDocRequest
import com.mobile.shannon.pax.entity.doc.CreateDocFromHistoryRequest
import com.mobile.shannon.pax.entity.doc.CreateDocRequest
import com.mobile.shannon.pax.entity.doc.CreateDocResponse
import com.mobile.shannon.pax.entity.doc.CreateFolderRequest
import com.mobile.shannon.pax.entity.doc.CreatePaxDocRequest
import com.mobile.shannon.pax.entity.doc.CreatePaxDocResponse
import com.mobile.shannon.pax.entity.doc.DocTagRequest
import com.mobile.shannon.pax.entity.doc.DuplicateFileRequest
import com.mobile.shannon.pax.entity.doc.FileListRequest
import com.mobile.shannon.pax.entity.doc.GetPaxContentResponse
import com.mobile.shannon.pax.entity.doc.GetUsnResponse
import com.mobile.shannon.pax.entity.doc.ImportHtmlRequest
import com.mobile.shannon.pax.entity.doc.LockPaxDocRequest
import com.mobile.shannon.pax.entity.doc.ModifyPaxDocResponse
import com.mobile.shannon.pax.entity.doc.MoveFileRequest
import com.mobile.shannon.pax.entity.doc.PaxDocEditHistory
import com.mobile.shannon.pax.entity.doc.PaxDocFileInfo
import com.mobile.shannon.pax.entity.doc.RenameFileRequest
import com.mobile.shannon.pax.entity.doc.SaveToCollectionFromBigSearchRequest
import com.mobile.shannon.pax.entity.doc.SetPaxDocPasswordRequest
import com.mobile.shannon.pax.entity.doc.SharePaxDocResponse
import com.mobile.shannon.pax.entity.doc.TextToGoodreadRequest
import com.mobile.shannon.pax.entity.doc.UpdateDocRequest
import com.mobile.shannon.pax.entity.doc.UpdateDocResponse
import com.mobile.shannon.pax.entity.doc.UploadImageResponse
import com.mobile.shannon.pax.entity.doc.VerifyPaxDocPasswordResponse
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.resource.FolderCoverInfo
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query

interface DocApi {
    @POST("store/doc")
    suspend fun createDoc(@Body docRequest: CreateDocRequest): CreateDocResponse

    @POST("store/createpax")
    suspend fun createPaxDoc(@Body request: CreatePaxDocRequest): CreatePaxDocResponse

    @Multipart
    @POST("store/fileToDoc")
    suspend fun uploadFileToDoc(@Part file: MultipartBody.Part, @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>): CreatePaxDocResponse

    /**
     * deleteFile, recoverFile and deleteFileFromTrash all take the same FileListRequest body and
     * differ only in the endpoint path.
     */
    @POST("store/deleteFile")
    suspend fun deleteFile(@Body request: FileListRequest): BasicResponse

    @POST("store/recoverFile")
    suspend fun recoverFile(@Body request: FileListRequest): BasicResponse

    @POST("store/deleteFileFromTrash")
    suspend fun deleteFileFromTrash(@Body request: FileListRequest): BasicResponse

    /**
     * Clearing the trash is a DELETE with no body; the timestamp travels as the update_time query
     * parameter.
     */
    @DELETE("store/clearTrashBin")
    suspend fun clearTrashBin(@Query("update_time") updateTime: Long): ModifyPaxDocResponse

    @PUT("store/doc")
    suspend fun updateDoc(@Body request: UpdateDocRequest): UpdateDocResponse

    @Multipart
    @POST("store/image")
    suspend fun uploadImage(@Part file: MultipartBody.Part): UploadImageResponse

    @POST("ocr/read/img_upload")
    @Multipart
    suspend fun uploadOcrImage(
        @Part file: MultipartBody.Part,
    ): String

    @GET("store/getDelta")
    suspend fun getDelta(@Query("pax_id") paxId: Long): GetPaxContentResponse

    /**
     * The response body is parsed directly as a Long rather than as a wrapper object.
     */
    @POST("store/renameFile")
    suspend fun renameFile(@Body request: RenameFileRequest): Long

    @POST("store/moveFile")
    suspend fun moveFile(@Body request: MoveFileRequest): BasicResponse

    @POST("store/folder")
    suspend fun createFolder(@Body request: CreateFolderRequest): CreatePaxDocResponse

    /**
     * Both ids go in the query string, and the body is read as a raw String.
     */
    @PUT("store/folder_cover")
    suspend fun updateFolderCover(@Query("pax_id") paxId: Long, @Query("cover_id") coverId: Int): String

    @GET("store/folder_cover")
    suspend fun getFolderCovers(@Query("root_id") rootId: Long): List<FolderCoverInfo>

    @GET("store/paxPassword")
    suspend fun verifyPaxPassword(@Query("password") password: String): VerifyPaxDocPasswordResponse

    @PUT("store/lockPax")
    suspend fun lockPax(@Body request: LockPaxDocRequest): BasicResponse

    @GET("store/getUsn")
    suspend fun getUsn(): GetUsnResponse

    /**
     * Every argument must be passed explicitly; nullable filters such as type, tag and order_by
     * drop out of the query when null, and type = listOf("a", "b") yields type=a&type=b.
     */
    @GET("store/files")
    suspend fun getFiles(
        @Query("parent_id") parentId: Long,
        @Query("type") type: List<String>?,
        @Query("exclude_type") excludeType: List<String>?,
        @Query("tag") tag: String?,
        @Query("search_content") searchContent: String?,
        @Query("start") start: Int,
        @Query("limit") limit: Int,
        @Query("order_by") orderBy: String?,
    ): List<PaxDoc>

    /**
     * Kotlin fills in omitted arguments before Retrofit sees the call, so getFilesV2(parentId = 5,
     * limit = 20) sends parent_id=5, start=0, limit=20, for_sync=true, after_usn=0 and
     * is_recursive=true, and omits type, exclude_type, tag, search_content and order_by because
     * they default to null.
     */
    @GET("store/files/v2")
    suspend fun getFilesV2(
        @Query("parent_id") parentId: Long,
        @Query("type") type: List<String>? = null,
        @Query("exclude_type") excludeType: List<String>? = null,
        @Query("tag") tag: String? = null,
        @Query("search_content") searchContent: String? = null,
        @Query("start") start: Int = 0,
        @Query("limit") limit: Int,
        @Query("order_by") orderBy: String? = null,
        @Query("for_sync") forSync: Boolean? = true,
        @Query("after_usn") afterUsn: Long? = 0,
        @Query("is_recursive") isRecursive: Boolean? = true,
    ): List<PaxDoc>

    /**
     * pax_id is nullable; with null the request is sent without that parameter.
     */
    @GET("store/file_info")
    suspend fun getFileInfo(@Query("pax_id") paxId: Long?): PaxDocFileInfo

    @GET("store/fileHistories")
    suspend fun getFileHistories(@Query("pax_id") paxId: Long): List<PaxDocEditHistory>

    @POST("store/paxPassword")
    suspend fun setPaxPassword(@Body request: SetPaxDocPasswordRequest): BasicResponse

    /**
     * Closing and opening sharing both use PUT with pax_id in the query, but only opening returns
     * a SharePaxDocResponse.
     */
    @PUT("share/close")
    suspend fun closeShare(@Query("pax_id") paxId: Long): BasicResponse

    @PUT("share/open")
    suspend fun openShare(@Query("pax_id") paxId: Long): SharePaxDocResponse

    @GET("store/tags")
    suspend fun getTags(): List<String>

    @GET("store/fileMeta")
    suspend fun getFileMeta(@Query("pax_id") paxId: Long): PaxDoc

    @POST("store/applySampleToDoc")
    suspend fun applySampleToDoc(@Body request: ApplySampleToDocRequest): ApplyDocResponse

    @POST("store/guoyouShareToCollection")
    suspend fun shareGuoyouToCollection(@Body request: SaveToCollectionFromBigSearchRequest): ApplyDocResponse

    @POST("store/importHtml")
    suspend fun importHtml(@Body request: ImportHtmlRequest): BasicResponse

    @POST("store/textToGoodread")
    suspend fun sendTextToGoodread(@Body request: TextToGoodreadRequest): BasicResponse

    @POST("store/copyFile")
    suspend fun copyFile(@Body request: DuplicateFileRequest): BasicResponse

    /**
     * Same multipart shape as uploadFileToDoc and uploadDocxToDoc, differing only in the path.
     */
    @POST("store/uploadpax")
    @Multipart
    suspend fun uploadPax(
        @Part file: MultipartBody.Part,
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
    ): CreatePaxDocResponse

    @POST("store/newFileFromHistory")
    suspend fun createDocFromHistory(@Body request: CreateDocFromHistoryRequest): BasicResponse

    @POST("store/docxToDoc")
    @Multipart
    suspend fun uploadDocxToDoc(
        @Part file: MultipartBody.Part,
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>,
    ): CreatePaxDocResponse

    @POST("store/tag")
    suspend fun updateTag(@Body request: DocTagRequest): BasicResponse

    /**
     * Removing a tag sends pax_id and tag as query parameters; a null pax_id leaves that parameter
     * out, while tag is always sent.
     */
    @DELETE("store/tag")
    suspend fun deleteTag(@Query("pax_id") paxId: Long?, @Query("tag") tag: String): BasicResponse
}
