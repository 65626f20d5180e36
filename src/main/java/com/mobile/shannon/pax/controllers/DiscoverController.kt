/*
 * Turns discovery screens' requests into calls on a lazily built API service, each wrapped in
 * safeApiCall and returned as a Result. Paged methods send a zero-based page as an item offset,
 * start = pageNum * pageSize, with limit = pageSize. After the call, most methods hand the Success
 * data to an optional callback. A few also run onFailure for any other result. reportRecent is the
 * only non-suspending entry: it reports a record in the background and then re-requests the recent
 * records.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.file.infoflow.DiscoverItem
import app.api.DiscoverApi as DiscoverService
import app.api.PaxApiClient
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.entity.doc.IdsRequest
import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.entity.discover.RecentRecord
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverInformationFlowResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Holds the discovery requests. Each call returns its Result, and its callback fires only when
 * that result is Result.Success.
 */
object DiscoverController : BaseController() {
    /**
     * Built on first access and then shared by every method below; Kotlin's default lazy
     * initializer is synchronized, so concurrent first calls still create a single service.
     */
    val service: DiscoverService by lazy {
        PaxApiClient.createService(DiscoverService::class.java)
    }

    suspend fun discoverInformationFlowBySetId(setId: Int,
                                               page: Int? = null,
                                               onSuccess: ((DiscoverInformationFlowResponse) -> Unit)? = null): Result<DiscoverInformationFlowResponse> {
        // Every request in this object passes true to safeApiCall except reportRecentRecord, which
        // passes false.
        return safeApiCall(true) {
            // Only the set id and page are sent; the first three query values are left null.
            service.getIndexByTag(null, null, null, setId, page)
        }.let { result ->
            if (result is Result.Success) {
                onSuccess?.invoke(result.data)
            }
            result
        }
    }

    suspend fun loadPoetryLyrics(pageNum: Int, pageSize: Int, keywords: String,
                                 callback: ((Any) -> Unit)?,
                                 ): Result<*> = safeApiCall(true) {
        // Example: pageNum 2 and pageSize 20 give start 40 and limit 20, so the third page of 20
        // poems is requested.
        service.searchPoemsByKeyword(keyword = keywords, author = "", start = pageNum * pageSize, limit = pageSize)
    }.also {
        if (it is Result.Success) {
            callback?.invoke(it.data)
        }
    }

    /**
     * The id goes out as the search keyword and type as the tag, paged like the other sample
     * searches.
     */
    suspend fun loadSampleDetail(id: String,
                                 type: String,
                                 pageNum: Int,
                                 pageSize: Int,
                                 callback: ((Any) -> Unit)?
    ): Result<*> = safeApiCall(true) {
        // The id is sent as article, together with type and the page's first item.
        service.searchSamples(keyword = id, tag = type, start = pageNum * pageSize, limit = pageSize)
    }.also {
        if (it is Result.Success) {
            callback?.invoke(it.data)
        }
    }

    suspend fun loadTranscripts(pageNum: Int, pageSize: Int, id: String?, callback: ((Any) -> Unit)?): Result<*> = safeApiCall(true) {
        service.searchTranscript(keyword = id, start = pageNum * pageSize, limit = pageSize)
    }.also {
        if (it is Result.Success) {
            callback?.invoke(it.data)
        }
    }

    suspend fun loadTranscriptEpisodes(id: String, callback: ((Any) -> Unit)?): Result<*> = safeApiCall(true) {
        service.getEpisode(id)
    }.also {
        if (it is Result.Success) {
            callback?.invoke(it.data)
        }
    }

    suspend fun loadTranscriptList(pageNum: Int, pageSize: Int, callback: ((Any) -> Unit)?): Result<*> = safeApiCall(true) {
        service.getTranscripts(start = pageNum * pageSize, limit = pageSize)
    }.also {
        if (it is Result.Success) {
            callback?.invoke(it.data)
        }
    }

    suspend fun loadTranscriptDetail(id: String,callback: ((Any) -> Unit)?): Result<*> = safeApiCall(true) {
        service.getSeasons(id)
    }.also {
        if (it is Result.Success) {
            callback?.invoke(it.data)
        }
    }

    suspend fun searchByKeyword(pageNum: Int, pageSize: Int, keyword: String,
                                callback: ((Any) -> Unit)?): Result<*> = safeApiCall(true) {
        // Uses the same sample search as loadSampleDetail and loadSampleList, but with no tag, so
        // only the keyword filters.
        service.searchSamples(keyword = keyword, tag = null, start = pageNum * pageSize, limit = pageSize)
    }.also {
        if (it is Result.Success) {
            callback?.invoke(it.data)
        }
    }

    suspend fun refreshDiscover(onFailure: (() -> Unit)? = null,
                                callback: ((Any) -> Unit)? = null): Result<*> = safeApiCall(true) {
        service.getBannerForWriter()
    }.also {
        // The branches exclude each other: callback runs only on Success, and onFailure runs for
        // every other Result.
        when(it) {
            is Result.Success -> callback?.invoke(it.data)
            else -> onFailure?.invoke()
        }
    }

    suspend fun fetchDailyRecommend(onFailure: (() -> Unit)? = null,
                                    callback: ((Any) -> Unit)? = null
    ): Result<*> = safeApiCall(true) {
        // The daily recommendation is whatever the recent-records endpoint returns.
        service.getRecentRecords()
    }.also {
        when(it) {
            is Result.Success -> callback?.invoke(it.data)
            else -> onFailure?.invoke()
        }
    }

    suspend fun getRecommendSearch(callback: ((List<String>) -> Unit)? = null): Result<List<String>> = safeApiCall(true) {
        service.getRecommendedSearch()
    }.apply {
        if (this is Result.Success) {
            callback?.invoke(this.data)
        }
    }

    fun reportRecent(record: RecentRecord) {
        // Returns at once. The work runs in GlobalScope on the IO dispatcher, so it is not
        // cancelled with any screen.
        GlobalScope.launch(Dispatchers.IO) {
            // The follow-up is passed as the success callback, so it runs only when the report
            // succeeds. A failed report does nothing, because no onFailure is given.
            reportRecentRecord(record) {
                GlobalScope.launch(Dispatchers.Main) {
                    // fetchDailyRecommend is called with no callbacks, so its Result is dropped
                    // here and only the request is made.
                    fetchDailyRecommend()
                }
            }
        }
    }

    suspend fun loadBookReadInfo(id: String, username: String,
                                 callback: ((Any) -> Unit)?
    ): Result<*> = safeApiCall(true) {
        // The username is sent in the type field of the interaction-count request.
        service.getInteractionCount(id = id, type = username)
    }.apply {
        if (this is Result.Success) {
            callback?.invoke(this.data)
        }
    }

    suspend fun loadPoetryDetail(pageNum: Int, pageSize: Int,
                       callback: ((Any) -> Unit)?
    ): Result<*> = safeApiCall(true) {
        // Sends the same liked-records request as loadLikeHistory, with the same offset paging.
        service.getLikeRecords(start = pageNum * pageSize, limit = pageSize)
    }.apply {
        if (this is Result.Success) {
            callback?.invoke(this.data)
        }
    }

    suspend fun loadBookInfoByName(id: String?, type: String?,
                                   onFailure: (() -> Unit)? = null,
                                   callback: ((DiscoverItem) -> Unit)? = null,
    ): Result<DiscoverItem> = safeApiCall(true) {
        // A null id or type is sent as an empty string rather than being omitted.
        service.getDiscoverContent(id = id.orEmpty(), discoverType = type.orEmpty())
    }.also {
        when (it) {
            is Result.Success -> callback?.invoke(it.data)
            else -> onFailure?.invoke()
        }
    }

    suspend fun reportRecentRecord(record: RecentRecord, onFailure: (() -> Unit)? = null,
                                   callback: ((BasicResponse) -> Unit)? = null
    ): Result<BasicResponse> = safeApiCall(false) {
        service.reportRecentRecord(recentRecord = record)
    }.also {
        when (it) {
            is Result.Success -> callback?.invoke(it.data)
            else -> onFailure?.invoke()
        }
    }

    suspend fun loadSampleList(type: String, pageNum: Int, pageSize: Int, callback: ((Any) -> Unit)?): Result<*> = safeApiCall(true) {
        // Lists samples by tag alone; the keyword is an empty string.
        service.searchSamples(keyword = "", tag = type, start = pageNum * pageSize, limit = pageSize)
    }.also {
        if (it is Result.Success) {
            callback?.invoke(it.data)
        }
    }

    suspend fun loadSampleCategories(callback: ((Any) -> Unit)?): Result<*> = safeApiCall(true) {
        service.getSampleTags()
    }.also {
        if (it is Result.Success) {
            callback?.invoke(it.data)
        }
    }

    suspend fun loadSearchTips(query: String, callback: ((Any) -> Unit)?): Result<*> = safeApiCall(true) {
        // searchAll receives the raw query; any trimming or length check is left to the caller.
        service.searchAll(query = query)
    }.also {
        if (it is Result.Success) {
            callback?.invoke(it.data)
        }
    }

    suspend fun loadSearchHints(query: String, callback: ((Any) -> Unit)?): Result<*> = safeApiCall(true) {
        service.autoCompleteDiscover(query, null)
    }.also {
        if (it is Result.Success) {
            callback?.invoke(it.data)
        }
    }

    suspend fun searchBooks(keyword: String,
                            pageNum: Int,
                            pageSize: Int,
                            difficulty: Int?,
                            sort: String,
                            language: String,
                            type: String,
                            length: Int?,
                            callback: ((List<Book>) -> Unit)? = null): Result<List<Book>> = safeApiCall(true) {
        // Every filter is forwarded unchanged; difficulty and length may be null, while sort,
        // language and type must be given.
        service.getBooks(
            keyword = keyword,
            start = pageNum * pageSize,
            limit = pageSize,
            difficulty = difficulty,
            sort = sort,
            language = language,
            type = type,
            length = length
        )
    }.also {
        if (it is Result.Success) {
            callback?.invoke(it.data)
        }
    }

    suspend fun queryDiscoverReadRecords(pageNum: Int,
                                         pageSize: Int,
                                         uid: Long? = null,
                                         callback: ((DiscoverInformationFlowResponse) -> Unit)? = null
    ): Result<DiscoverInformationFlowResponse> = safeApiCall(true) {
        // uid defaults to null and is forwarded as is.
        service.getReadRecords(start = pageNum * pageSize, limit = pageSize, uid = uid)
    }.apply {
        if (this is Result.Success) {
            callback?.invoke(this.data)
        }
    }

    suspend fun loadLikeHistory(pageNum: Int, pageSize: Int, callback: ((Any) -> Unit)? = null): Result<*> = safeApiCall(true) {
        service.getLikeRecords(start = pageNum * pageSize, limit = pageSize)
    }.apply {
        if (this is Result.Success) {
            callback?.invoke(this.data)
        }
    }

    suspend fun loadHotList(pageNum: Int, pageSize: Int, callback: ((Any) -> Unit)? = null): Result<*> = safeApiCall(true) {
        // The hot list is paged from the mobile index endpoint with the same offset arithmetic.
        service.getMobileIndex(start = pageNum * pageSize, limit = pageSize)
    }.apply {
        if (this is Result.Success) {
            callback?.invoke(this.data)
        }
    }

    suspend fun loadBookCatalog(pageNum: Int, pageSize: Int, difficulty: Int,
                                type: String,
                                language: String? = null,
                                change: String? = null,
                                size: Int? = null,
                                callback: ((Any) -> Unit)? = null
                               ): Result<*> = safeApiCall(true) {
        // A null language or change becomes an empty string. change is sent as the sort order and
        // size as the length filter.
        service.getBooks(keyword = "", type = type, start = pageNum * pageSize, limit = pageSize,
                         difficulty = difficulty, language = language ?: "", sort = change ?: "",
                         length = size)
    }.also {
        if (it is Result.Success) {
            callback?.invoke(it.data)
        }
    }

    suspend fun reportBatch(recentIds: ArrayList<*>, callback: (() -> Unit)? = null,): Result<*> = safeApiCall(true) {
        // Each id is cast to Number and truncated to Int, so 7L and 7.9 both become 7. A
        // non-number element makes the cast throw inside the safeApiCall block.
        service.deleteReadRecords(IdsRequest(recentIds.map { (it as Number).toInt() }))
    }.apply {
        if (this is Result.Success) {
            callback?.invoke()
        }
    }

    suspend fun queryCollectStatus(id: String, type: String, callback: ((Boolean) -> Unit)? = null): Result<*> = safeApiCall(true) {
        service.getInteractionCount(id, type)
    }.also {
        // Only the isCollect flag of the interaction data reaches the callback, not the counts.
        if (it is Result.Success) callback?.invoke(it.data.isCollect)
    }

    /**
     * One page of a tag's information flow, through discoverTagFlow; the callback runs only on
     * success.
     */
    suspend fun loadSearchResults(pageNum: Int, pageSize: Int, tag: String,
                                  callback: ((DiscoverInformationFlowResponse) -> Unit)? = null): Result<DiscoverInformationFlowResponse> = safeApiCall(true) {
        // discoverTagFlow takes the tag first, then the page number and size. Its result is cast
        // to DiscoverInformationFlowResponse, and a result of another type throws inside the
        // safeApiCall block.
        discoverTagFlow(tag, pageNum, pageSize) as DiscoverInformationFlowResponse
    }.also {
        if (it is Result.Success) callback?.invoke(it.data)
    }
}
