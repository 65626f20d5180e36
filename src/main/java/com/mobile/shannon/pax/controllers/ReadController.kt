/*
 * Serves the reading screens as one entry point to the reading service and to the on-device cache
 * of books, book part texts and read responses. Most network methods wrap one request in
 * safeApiCall(true) and return its Result, while the database methods go through three Room DAOs
 * and give back null or nothing when the DAO throws. read() and queryBook() join the two sides.
 * Each first looks in the cache and checks whether the stored copy can be used; if not, it fetches
 * from the server and stores the answer. Book rows are kept only while BookCacheHistoryConfig
 * lists their id, so the history and the book tables must be changed together.
 */
package com.mobile.shannon.pax.controllers

import android.util.Log
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.database.PaxRoomDatabase
import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.entity.read.BookPart
import com.mobile.shannon.pax.entity.read.BookPartContent
import com.mobile.shannon.pax.entity.read.CreateReadMarkResponse
import com.mobile.shannon.pax.entity.read.ReadBookResponse
import com.mobile.shannon.pax.entity.read.PcReadResponse
import com.mobile.shannon.pax.entity.read.QueryReadMarksResponse
import com.mobile.shannon.pax.entity.read.ReadMarkClausesInfo
import com.mobile.shannon.pax.entity.read.ReadMarkCreateRequest
import com.mobile.shannon.pax.entity.read.ReadMarkExportRequest
import com.mobile.shannon.pax.entity.read.ReadMarkExportResponse
import com.mobile.shannon.pax.entity.read.ReadMarkDetail
import com.mobile.shannon.pax.entity.read.ReadMarkNumResponse
import com.mobile.shannon.pax.entity.read.ReadMarkReply
import com.mobile.shannon.pax.entity.read.BookCatalogue
import com.mobile.shannon.pax.entity.read.BriefDetail
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.entity.read.ReadMarkModifyRequest
import com.mobile.shannon.pax.entity.read.ReadResponse
import com.mobile.shannon.pax.read.bookread.BookCacheHistoryConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Each network method returns the Result unchanged and calls its success callback only for
 * Result.Success. Database helpers catch every Throwable and log it.
 */
object ReadController : BaseController() {
    /**
     * Built on first use, so merely touching ReadController for a database helper does not create
     * the service provider.
     */
    val api by lazy {
        ReadServiceProvider()
    }

    /**
     * Unlike api, the DAOs are fetched eagerly when the object is first initialised, so
     * PaxRoomDatabase.getInstance() must already work at that point.
     */
    private val bookDao = PaxRoomDatabase.getInstance().getBookDao()

    private val bookPartDao = PaxRoomDatabase.getInstance().getBookPartContentDao()

    /**
     * Public, unlike the other two DAOs, so callers outside this object can reach the cached read
     * responses directly.
     */
    val readDao = PaxRoomDatabase.getInstance().getReadDao()

    /**
     * Any Throwable from the insert is swallowed without even a log line, so a failed save leaves
     * the caller with no signal at all.
     */
    suspend fun saveBookPartContent(result: BookPartContent) {
        try {
            bookPartDao.insertContent(result)
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Row key for one part's text, shared by queryBookPartContentFromDatabase and
     * deleteBookFromDatabase; for example, book "abc" and part 3 give "abc_3".
     */
    fun buildPartKey(partNum: Int, bookId: String) = "${bookId}_${partNum}"

    suspend fun queryDiscoverBrief(
        start: Int,
        size: Int,
        history: String,
        onSuccess: ((ReadResponse) -> Unit)? = null
    ): Result<ReadResponse> {
        val result = safeApiCall(true) {
            api.queryDiscoverBriefFlow(start, size, history)
        }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }

    suspend fun updateDiscoverThought(
        start: Int,
        size: Int,
        onSuccess: ((List<ReadMark>) -> Unit)? = null
    ): Result<List<ReadMark>> {
        val result = safeApiCall(true) {
            api.queryFeaturedThoughts(start, size)
        }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }

    /**
     * Returns null both when nothing is stored under localId and when the DAO throws; the callback
     * runs only for a stored response.
     */
    suspend fun queryReadFromDatabase(localId: String, callback: ((ReadResponse) -> Unit)? = null): ReadResponse? {
        try {
            val result = readDao.getReadResponseByLocalId(localId)
            if (result != null) {
                callback?.invoke(result)
            }
            return result
        } catch (ignored: Throwable) {
            Log.e("pitaya", "queryReadFromDatabase error.")
        }
        return null
    }

    suspend fun queryReadMarkList(
        start: Int?,
        pageSize: Int?,
        refer: String,
        hadReply: String,
        callback: ((ReadMarkNumResponse) -> Unit)? = null
    ): Result<ReadMarkNumResponse> {
        // Reuses the mark-count endpoint with refer and hadReply in the slots queryReadMarkNum
        // fills with readId and readType, start and pageSize in the two index slots, an empty
        // filter and no list position.
        val result = safeApiCall(true) {
            api.queryMarkTotal(refer, hadReply, "", start, pageSize, null)
        }
        if (result is Result.Success) {
            callback?.invoke(result.data)
        }
        return result
    }

    suspend fun queryReadMarkDetail(
        id: Int,
        pageSize: Int? = null,
        onFailure: (() -> Unit)? = null,
        onSuccess: ((ReadMarkDetail) -> Unit)? = null
    ): Result<ReadMarkDetail> {
        val result = safeApiCall(true) {
            api.getReadMarkInfo(id, pageSize)
        }
        // onFailure fires for every result that is not Result.Success, and it gets no details; the
        // returned Result carries those.
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        } else {
            onFailure?.invoke()
        }
        return result
    }

    suspend fun queryReadMarkNum(
        readId: String,
        readType: String,
        filter: String = "all",
        startIdx: Int? = null,
        endIdx: Int? = null,
        listPosition: Int? = null,
        onSuccess: ((ReadMarkNumResponse) -> Unit)? = null
    ): Result<ReadMarkNumResponse> {
        val result = safeApiCall(true) {
            api.queryMarkTotal(readId, readType, filter, startIdx, endIdx, listPosition)
        }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }

    suspend fun queryQAList(
        start: Int,
        size: Int,
        onSuccess: ((QueryReadMarksResponse) -> Unit)? = null
    ): Result<QueryReadMarksResponse> {
        val result = safeApiCall(true) {
            api.queryQAList(start, size)
        }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }

    suspend fun queryReadMarkReply(
        commentId: Int,
        onSuccess: ((List<ReadMarkReply>) -> Unit)? = null
    ): Result<List<ReadMarkReply>> {
        val result = safeApiCall(true) {
            api.getOpenReadMarkReplies(commentId)
        }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }

    suspend fun queryReadMarks(
        readId: String? = null,
        readType: String? = null,
        filter: String = "all",
        startIdx: Int? = null,
        endIdx: Int? = null,
        listPosition: Int? = null,
        searchContent: String? = null,
        start: Int? = null,
        limit: Int? = null,
        markType: String? = null,
        onSuccess: ((QueryReadMarksResponse) -> Unit)? = null
    ): Result<QueryReadMarksResponse> {
        val result = safeApiCall(true) {
            // Nulls become empty strings before the request, and a null markType is sent as
            // "thought", so omitting it is the same as asking for thoughts.
            api.queryReadMarks(readId.orEmpty(), readType.orEmpty(), filter, startIdx, endIdx, listPosition, searchContent.orEmpty(), start, limit, markType ?: "thought")
        }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }

    suspend fun queryReadTimeline(
        uid: Long,
        start: Int,
        size: Int,
        callback: ((List<ReadMark>) -> Unit)? = null
    ): Result<List<ReadMark>> {
        val result = safeApiCall(true) {
            api.queryReadMarksByUid(uid, start, size)
        }
        if (result is Result.Success) {
            callback?.invoke(result.data)
        }
        return result
    }

    suspend fun queryReadBookInfo(id: String, callback: ((Book) -> Unit)? = null): Result<Book> {
        val result = safeApiCall(true) {
            api.getBook(id)
        }
        if (result is Result.Success) {
            callback?.invoke(result.data)
        }
        return result
    }

    suspend fun deleteReadMarkReply(
        markReplyId: Int,
        uid: String,
        markId: String,
        callback: ((BasicResponse) -> Unit)? = null
    ): Result<BasicResponse> {
        val result = safeApiCall(true) {
            api.deleteReadMarkReply(markReplyId, uid, markId)
        }
        if (result is Result.Success) {
            callback?.invoke(result.data)
        }
        return result
    }

    suspend fun read(
        type: String,
        id: String,
        version: Int? = null,
        localName: String? = null,
        onFirst: ((ReadResponse) -> Unit)? = null,
        onSecond: ((ReadResponse) -> Unit)? = null,
        onResponse: ((ReadResponse) -> Unit)? = null
    ): Result<ReadResponse>? {
        // An id of "-1" stops the method before any database or network access; callers get null
        // instead of a Result and no callback runs.
        if (id == "-1") {
            // 非法数据
            return null
        }
        // Cache key for read responses, e.g. type "transcript" and id "7" give "transcript_7"; the
        // lookup runs for every type, though only transcripts use the result.
        val localId = "${type}_$id"
        val localReadResponse = queryReadFromDatabase(localId)

        val isTranscript = type == "transcript"
        // A cached transcript counts only if it has nodes. The cached copy goes to onFirst at
        // once, and the fresh copy from the server goes to onSecond. In this path onResponse is
        // not called, and the fresh response gets no localId or localName and is not written back.
        if (isTranscript && localReadResponse != null && !localReadResponse.nodes.isNullOrEmpty()) {
            Log.e("pitaya", "lisi queryReadFromDatabase success: $localId")
            onFirst?.invoke(localReadResponse)
            val result = safeApiCall(true) {
                api.getRead(type, id, version, null, null)
            }
            if (result is Result.Success) {
                onSecond?.invoke(result.data)
            }
            return result
        }

        val result = safeApiCall(true) {
            api.getRead(type, id, version, null, null)
        }
        if (result is Result.Success) {
            val data = result.data
            // Stamping localId here keeps the stored row under the same key that
            // queryReadFromDatabase looks up later.
            data.localId = localId
            data.localName = localName
            onResponse?.invoke(data)
            if (isTranscript && id.isNotBlank() && !data.nodes.isNullOrEmpty()) {
                // The insert is launched on GlobalScope, so read() returns, and onResponse has
                // already run, before the row is written, and the write is not cancelled with the
                // caller.
                GlobalScope.launch(Dispatchers.IO) {
                    readDao.insertReadResponse(data)
                }
            }
        }
        return result
    }

    suspend fun queryBookContent(
        start: Int?,
        size: Int?,
        bookId: String,
        type: String,
        callback: ((List<BookPart>) -> Unit)? = null
    ): Result<List<BookPart>> {
        val result = safeApiCall(true) {
            api.getBookContent(type, bookId, start, size)
        }
        if (result is Result.Success) {
            callback?.invoke(result.data)
        }
        return result
    }

    /**
     * Inserts the book and then deletes every stored book whose id is missing from
     * BookCacheHistoryConfig, this one included. The caller must therefore add the book's id to
     * the history first, or the new row is removed at once.
     */
    suspend fun saveBookToDatabase(book: Book) {
        Log.e("pitaya", "lisi: saveBookToDatabase ${book.id()}")
        try {
            bookDao.insertBook(book)
            // A null list from the DAO ends the method right after the insert, with no pruning.
            val allBooks = bookDao.getAllBooks() ?: return
            // 移除不在缓存历史中的书籍
            for (cachedBook in allBooks) {
                if (!BookCacheHistoryConfig.containsHistory(cachedBook.id())) {
                    bookDao.deleteBook(cachedBook)
                }
            }
        } catch (ignored: Throwable) {
            Log.e("pitaya", "saveBookToDatabase error.")
        }
    }

    suspend fun setReadMarkOpen(id: Int, open: Boolean, onSuccess: ((BasicResponse) -> Unit)? = null): Result<BasicResponse> {
        val result = safeApiCall(true) {
            api.updateReadMarkOpen(id, open)
        }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }

    suspend fun createReadMark(
        readId: String?,
        readType: String?,
        markContent: String?,
        originContent: String?,
        listPosition: Int?,
        startIndex: Int?,
        endIndex: Int?,
        isOpen: Boolean = false,
        readTitle: String? = null,
        markType: String = "thought",
        callback: ((CreateReadMarkResponse) -> Unit)?
    ): Result<CreateReadMarkResponse> {
        val result = safeApiCall(true) {
            api.createReadMark(ReadMarkCreateRequest(readId, readType, markContent, originContent, listPosition, startIndex, endIndex, isOpen, readTitle, markType))
        }
        if (result is Result.Success) {
            callback?.invoke(result.data)
        }
        return result
    }

    suspend fun deleteAllBookFromDatabase() {
        try {
            // The history is cleared first, then part texts, then book rows. A throw at any step
            // leaves the later steps undone and is only logged.
            BookCacheHistoryConfig.clearHistory()
            bookPartDao.deleteAllContents()
            bookDao.deleteAllBooks()
        } catch (ignored: Throwable) {
            Log.e("pitaya", "deleteAllBookFromDatabase error.")
        }
    }

    suspend fun deleteAllReadFromDatabase(callback: (() -> Unit)? = null) {
        try {
            // The callback runs only if the delete returned without throwing.
            readDao.deleteAllReadResponses()
            callback?.invoke()
        } catch (ignored: Throwable) {
            Log.e("pitaya", "deleteAllBookFromDatabase error.")
        }
    }

    suspend fun deleteBookFromDatabase(book: Book) {
        try {
            // Part keys are rebuilt from 0-based positions: a book with three parts deletes
            // "id_0", "id_1" and "id_2". If parts is null, no part rows are touched, but the
            // history entry and the book row still go.
            BookCacheHistoryConfig.removeHistory(book.id())
            book.parts?.forEachIndexed { index, _ ->
                bookPartDao.deleteContentByIdWithToken(buildPartKey(index, book.id()))
            }
            bookDao.deleteBook(book)
        } catch (ignored: Throwable) {
            Log.e("pitaya", "deleteBookFromDatabase error.")
        }
    }

    suspend fun deleteReadFromDatabase(response: ReadResponse, callback: (() -> Unit)? = null) {
        try {
            readDao.deleteReadResponse(response)
            callback?.invoke()
        } catch (ignored: Throwable) {
            Log.e("pitaya", "deleteReadFromDatabase error.")
        }
    }

    suspend fun deleteReadMark(
        markId: Int,
        callback: (() -> Unit)? = null
    ): Result<BasicResponse> {
        // The callback takes no arguments, so the server's BasicResponse is seen only through the
        // returned Result.
        val result = safeApiCall(true) {
            api.deleteReadMark(markId)
        }
        if (result is Result.Success) {
            callback?.invoke()
        }
        return result
    }

    suspend fun deleteReadMarkByFilter(
        sort: String,
        refer: String,
        hadReply: Int?,
        pageSize: Int,
        from: Int,
        version: String,
        callback: (() -> Unit)? = null
    ): Result<BasicResponse> {
        val result = safeApiCall(true) {
            api.deleteReadMarksByFilter(sort, refer, hadReply, pageSize, from, version)
        }
        if (result is Result.Success) {
            callback?.invoke()
        }
        return result
    }

    suspend fun renameReadMark(id: String, title: String, callback: ((BasicResponse) -> Unit)? = null): Result<BasicResponse> {
        val result = safeApiCall(true) {
            // id must parse as a decimal Int; toInt() throws inside the safeApiCall block
            // otherwise. This sends the same request as modifyReadMark, but its callback receives
            // the server's reply.
            api.modifyReadMark(ReadMarkModifyRequest(id.toInt(), title))
        }
        if (result is Result.Success) {
            callback?.invoke(result.data)
        }
        return result
    }

    suspend fun modifyReadMark(markId: Int, title: String, callback: (() -> Unit)? = null): Result<BasicResponse> {
        val result = safeApiCall(true) {
            api.modifyReadMark(ReadMarkModifyRequest(markId, title))
        }
        if (result is Result.Success) {
            callback?.invoke()
        }
        return result
    }

    suspend fun pcRead(url: String, type: String, index: Int?, callback: ((PcReadResponse) -> Unit)? = null): Result<PcReadResponse> {
        val result = safeApiCall(true) {
            api.getPcRead(type, url, index)
        }
        if (result is Result.Success) {
            callback?.invoke(result.data)
        }
        return result
    }

    /**
     * Returns null both when the DAO has no list and when it throws; the callback runs only for a
     * non-null list.
     */
    suspend fun queryAllBookFromDatabase(callback: ((List<Book>) -> Unit)? = null): List<Book>? {
        try {
            val result = bookDao.getAllBooks()
            if (result != null) {
                callback?.invoke(result)
            }
            return result
        } catch (ignored: Throwable) {
            Log.e("pitaya", "queryAllBookFromDatabase error.")
        }
        return null
    }

    suspend fun queryAllReadFromDatabase(callback: ((List<ReadResponse>) -> Unit)? = null): List<ReadResponse>? {
        try {
            val result = readDao.getAllReadResponses()
            if (result != null) {
                callback?.invoke(result)
            }
            return result
        } catch (ignored: Throwable) {
            Log.e("pitaya", "queryAllReadFromDatabase error.")
        }
        return null
    }

    suspend fun queryBook(book: Book, saveToDatabase: Boolean, onSuccess: ((Book) -> Unit)?) {
        // The cached copy is looked up by book.bookId.
        val localBook = queryBookLocal(book.bookId)
        // The stored parts are reused only if they are non-empty, match book.partNum in count and
        // come from the same version. For example, partNum 12 with 12 stored parts of equal
        // version is a hit, while 11 stored parts or a newer version means a fetch.
        if (localBook != null && localBook.parts?.isNotEmpty() == true && localBook.parts?.size == book.partNum && localBook.version == book.version) {
            Log.e("pitaya", "lisi: query book content from database")
            book.parts = localBook.parts
            // On a cache hit the book's id is re-added to the history, so the next
            // saveBookToDatabase prune keeps it.
            BookCacheHistoryConfig.addHistory(book.id())
        } else {
            Log.e("pitaya", "lisi: query book content from server")
            // Start 0 and size Int.MAX_VALUE ask for all parts in one request. The callback runs
            // inside queryBookContent only on success, so book.parts is set before onSuccess
            // below.
            queryBookContent(0, Int.MAX_VALUE, book.bookId, book.type()) { parts ->
                book.parts = parts
                // Every load gives the parts their offsets and saves the whole text before onSuccess
                // reads them; only with saveToDatabase are the parts' texts and the book row saved.
                BookPartsSaver(book, true, saveToDatabase)(ReadBookResponse(null, parts, null, null, 0, false, 0, parts.size, 0, 0))
            }
        }
        // Runs after both branches. If the server fetch failed, the book passed on still has the
        // parts it came with.
        onSuccess?.invoke(book)
    }

    /**
     * 查询书籍目录
     */
    suspend fun queryBookDirectory(id: String, callback: ((List<BookCatalogue>) -> Unit)? = null): Result<List<BookCatalogue>> {
        val result = safeApiCall(true) {
            api.getBookCatalogue(id)
        }
        if (result is Result.Success) {
            callback?.invoke(result.data)
        }
        return result
    }

    /**
     * localId is passed straight to getBookById; null is returned both for no row and on error,
     * and onSuccess runs only for a found book.
     */
    suspend fun queryBookLocal(localId: String, onSuccess: ((Book) -> Unit)? = null): Book? {
        try {
            val book = bookDao.getBookById(localId)
            if (book != null) {
                onSuccess?.invoke(book)
            }
            return book
        } catch (ignored: Throwable) {
            Log.e("pitaya", "queryBookLocal error.")
        }
        return null
    }

    suspend fun queryBookInfo(bookId: String, callback: ((Book) -> Unit)? = null): Result<Book> {
        val result = safeApiCall(true) {
            api.getBook(bookId)
        }
        if (result is Result.Success) {
            callback?.invoke(result.data)
        }
        return result
    }

    /**
     * 查询书籍内容
     */
    suspend fun queryBookPartContentFromDatabase(partNum: Int, bookId: String, callback: ((BookPartContent?) -> Unit)? = null): BookPartContent? {
        try {
            // Each part's text is stored separately under buildPartKey, so one part can be read
            // without loading the whole book.
            val result = bookPartDao.getContentById(buildPartKey(partNum, bookId))
            // Unlike the other database readers, the callback also runs with null, when no row
            // exists and again in the catch, so callers always hear back once.
            callback?.invoke(result)
            return result
        } catch (ignored: Throwable) {
            callback?.invoke(null)
            Log.e("pitaya", "queryBookPartContentFromDatabase error.")
        }
        return null
    }

    /**
     * The request object is built and invoked inside safeApiCall, and the callback runs only on
     * Success. The return type is inferred as the Result from safeApiCall.
     */
    suspend fun getBookInfo(bookId: String, callback: ((com.mobile.shannon.pax.entity.read.BookInfo) -> Unit)? = null) = safeApiCall(true) {
        ReadBookInfoContinuation(bookId)()
    }.also {
        if (it is Result.Success) callback?.invoke(it.data)
    }

    /**
     * Calls the service directly with no safeApiCall and no Result, so any exception from the
     * request reaches the caller.
     */
    suspend fun getBook(bookId: String): Book = api.getBook(bookId)

    suspend fun getSubtitle(partId: Int, id: String, type: String, callback: ((com.mobile.shannon.pax.entity.read.SubtitleResponse) -> Unit)? = null): Result<com.mobile.shannon.pax.entity.read.SubtitleResponse> {
        // The fetch object takes id, type and partId in that order, which differs from this
        // method's parameter order.
        val result = safeApiCall(true) { QuerySubtitleFetch(id, type, partId)() }
        if (result is Result.Success) {
            callback?.invoke(result.data)
        }
        return result
    }

    /** Fetches the read into the local cache; the caller does not wait for a result. */
    suspend fun queryReadItems(type: String, id: String) = read(type, id)

    /**
     * Forwards to createReadMark with isOpen fixed to false. bookTitle becomes the readTitle, and
     * from becomes the mark type.
     */
    suspend fun addReadMark(
        readId: String?,
        readType: String?,
        markContent: String?,
        originContent: String? = null,
        listPosition: Int? = null,
        startIndex: Int? = null,
        endIndex: Int? = null,
        bookTitle: String? = null,
        from: String = "thought",
        callback: ((CreateReadMarkResponse) -> Unit)? = null
    ) = createReadMark(readId, readType, markContent, originContent, listPosition, startIndex, endIndex, false, bookTitle, from, callback)

    /**
     * Same as saveBookPartContent, so failures are swallowed without logging.
     */
    suspend fun saveBookPartContentToDataBase(content: BookPartContent) = saveBookPartContent(content)

    /** The featured thoughts, page by page: offset counts the pages already loaded. */
    suspend fun updateReadMarkStatus(offset: Int, pageSize: Int, onSuccess: ((List<ReadMark>) -> Unit)?) {
        // Returns Unit, so callers see the list only through onSuccess, and a failure leaves no
        // trace for them.
        val result = safeApiCall(true) { QueryFeaturedThoughtListLambda(offset, pageSize)() }
        if (result is Result.Success) onSuccess?.invoke(result.data)
    }

    /** The user's own replies (answers), from offset on. */
    suspend fun updateReadMarkState(offset: Int, limit: Int, onSuccess: ((List<ReadMarkReply>) -> Unit)?) {
        // Like updateReadMarkStatus, there is no return value and the callback is the only output.
        val result = safeApiCall(true) { api.queryReadMarkReplies(offset, limit) }
        if (result is Result.Success) onSuccess?.invoke(result.data)
    }

    /** The read marks drawn over the text from startIdx to endIdx: their clauses and counts. */
    suspend fun queryReadMarkDrawing(
        startIdx: Int?,
        endIdx: Int?,
        readId: String,
        readType: String,
        callback: ((com.mobile.shannon.pax.entity.read.ReadMarkClausesInfo) -> Unit)? = null
    ): Result<com.mobile.shannon.pax.entity.read.ReadMarkClausesInfo> {
        // Sends the same request as getReadMarkClausesInRange; the two methods differ only in name
        // and import style.
        val result = safeApiCall(true) { api.queryMarkClauses(readId, readType, startIdx, endIdx) }
        if (result is Result.Success) callback?.invoke(result.data)
        return result
    }

    suspend fun getReadMarkClausesInRange(
        startIdx: Int?,
        endIdx: Int?,
        readId: String,
        readType: String,
        callback: ((ReadMarkClausesInfo) -> Unit)? = null
    ): Result<ReadMarkClausesInfo> {
        val result = safeApiCall(true) {
            api.queryMarkClauses(readId, readType, startIdx, endIdx)
        }
        if (result is Result.Success) {
            callback?.invoke(result.data)
        }
        return result
    }

    suspend fun exportReadMark(
        readId: String?,
        readType: String?,
        callback: ((ReadMarkExportResponse) -> Unit)? = null
    ): Result<ReadMarkExportResponse> {
        val result = safeApiCall(true) {
            // readId and readType may both be null, and they are passed into the request as they
            // are.
            api.exportReadMarksToDoc(ReadMarkExportRequest(readId, readType))
        }
        if (result is Result.Success) {
            callback?.invoke(result.data)
        }
        return result
    }

    suspend fun queryDiscoverBriefFlow(
        id: String,
        type: String,
        pageNo: Int,
        onSuccess: ((List<BriefDetail>) -> Unit)? = null
    ): Result<List<BriefDetail>> {
        val result = safeApiCall(true) {
            // Pages by id, type and page number, unlike queryDiscoverBrief, which pages by start,
            // size and a history string against another endpoint.
            api.getDiscoverStream(id, type, pageNo)
        }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
        }
        return result
    }
}
