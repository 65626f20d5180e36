/*
 * Wraps the AI writing service's endpoints for the app's screens. Each suspend method builds a
 * request entity from its parameters and runs the service call through the inherited safeApiCall.
 * On Result.Success it hands the data to an optional callback, sometimes first reshaped into a
 * list of strings; otherwise it calls the failure callback if one was given. The generating
 * methods then await requestAvailableWordCount, which caches the new balance in UserController and
 * posts it on the default EventBus. Callbacks are invoked directly after the call completes, so
 * they run before the Result is returned.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.algo.UploadDocAndGetContentResponse
import app.api.AiWritingApi
import app.api.PaxApiClient
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.entity.algo.AlgoResponse
import com.mobile.shannon.pax.entity.algo.AvailableWordCountResponse
import com.mobile.shannon.pax.entity.algo.ChatRobotMessage
import java.io.File
import com.mobile.shannon.pax.entity.algo.ChatRequest
import com.mobile.shannon.pax.entity.algo.ArticleBodyRequest
import com.mobile.shannon.pax.entity.algo.ArticleOutlineRequest
import com.mobile.shannon.pax.entity.algo.GenerateByCommandRequest
import com.mobile.shannon.pax.entity.algo.GenerateResultResponse
import com.mobile.shannon.pax.entity.algo.GenerateRedBookContentRequest
import com.mobile.shannon.pax.entity.algo.GenerateRedBookTitleRequest
import com.mobile.shannon.pax.entity.algo.GrammarExplainRequest
import com.mobile.shannon.pax.entity.algo.LingoTranslateRequest
import com.mobile.shannon.pax.entity.algo.AlgoRequest
import com.mobile.shannon.pax.entity.algo.AlgoGenerateRequest
import com.mobile.shannon.pax.entity.algo.WritingPolishRequest

/**
 * Each method wraps one AiWritingApi call in apiCall and runs the caller's callback before
 * returning the same Result. Callers can use either the callbacks or the returned value.
 */
object AlgoApiRepository : BaseController() {
    /**
     * With the default synchronized lazy mode, PaxApiClient.createService runs once on first
     * access, and concurrent first callers all get that one proxy.
     */
    val apiService: AiWritingApi by lazy {
        PaxApiClient.createService(
            AiWritingApi::class.java
        )
    }

    /**
     * Fetches one page of the writing-polish history. There is no failure callback, so callers
     * that need errors must inspect the returned Result.
     */
    suspend fun requestPage(
        page: Int,
        onSuccess: ((Any?) -> Unit)? = null
    ): Result<Any> {
        val result = safeApiCall(true) { apiService.getWritingPolishHistory(page) }
        if (result is Result.Success) {
            val page = result.data
            onSuccess?.invoke(page)
        }
        return result
    }

    /**
     * Fetches the remaining writing-polish uses; onSuccess gets the response object unchanged.
     */
    suspend fun requestPolish(onSuccess: ((Any?) -> Unit)? = null): Result<Any> {
        val result = safeApiCall(true) { apiService.getWritingPolishLeftTimes() }
        if (result is Result.Success) {
            val leftTimesResponse = result.data
            onSuccess?.invoke(leftTimesResponse)
        }
        return result
    }

    /**
     * Sends text and userId as a ChatRequest. On failure, onFailure gets the exception message,
     * which is null when the result is some non-Error, non-Success Result or the exception has no
     * message.
     */
    suspend fun requestChatReply(
        text: String,
        userId: String,
        onSuccess: ((Any?) -> Unit)? = null,
        onFailure: ((String?) -> Unit)? = null
    ): Result<Any> {
        val result = safeApiCall(true) { apiService.chat(ChatRequest(text, userId)) }
        if (result is Result.Success) {
            val replyData = result.data
            onSuccess?.invoke(replyData)
        } else {
            onFailure?.invoke((result as? Result.Error)?.exception?.message)
        }
        return result
    }

    /**
     * The only method here whose Result and callback keep a concrete element type,
     * List<ChatRobotMessage>, instead of Any; onFailure carries no detail.
     */
    suspend fun chatRecords(
        page: Int,
        language: String,
        onSuccess: ((List<ChatRobotMessage>) -> Unit)? = null,
        onFailure: (() -> Unit)? = null
    ): Result<List<ChatRobotMessage>> {
        val result = safeApiCall(true) {
            apiService.getChatRecords(page, language)
        }
        if (result is Result.Success) {
            val records = result.data
            onSuccess?.invoke(records)
        } else {
            onFailure?.invoke()
        }
        return result
    }

    /**
     * Calls deleteGenerateHistory with careerId, the same endpoint clearAIGCChatHistory uses, but
     * this one requires a non-null id and returns the Result.
     */
    suspend fun requestWordDefinition(
        careerId: String,
        onSuccess: ((Any?) -> Unit)? = null
    ): Result<Any> {
        val result = safeApiCall(true) { apiService.deleteGenerateHistory(careerId) }
        if (result is Result.Success) {
            val deleteResponse = result.data
            onSuccess?.invoke(deleteResponse)
        }
        return result
    }

    /**
     * Sends the fixed literal "all" to deleteCompositionPointsHistory; no parameter selects
     * individual entries.
     */
    suspend fun requestPolishResult(onSuccess: ((Any?) -> Unit)? = null): Result<Any> {
        val result = safeApiCall(true) { apiService.deleteCompositionPointsHistory("all") }
        if (result is Result.Success) {
            val deleteResponse = result.data
            onSuccess?.invoke(deleteResponse)
        }
        return result
    }

    /**
     * Builds ArticleBodyRequest from the six parameters in declaration order. Because the
     * word-count refresh is awaited after onSuccess, this method returns only once that second
     * request finishes. A failed refresh leaves the returned Result unchanged.
     */
    suspend fun requestAiGeneration(
        userId: String,
        mode: String,
        platforms: ArrayList<String>,
        prompt: String,
        length: String,
        tone: String,
        onSuccess: ((Any?) -> Unit)? = null,
        onFailure: (() -> Unit)? = null
    ): Result<Any> {
        val result = safeApiCall(true) {
            apiService.researchPaperBody(ArticleBodyRequest(userId, mode, platforms, prompt, length, tone))
        }
        if (result is Result.Success) {
            val bodyData = result.data
            onSuccess?.invoke(bodyData)
            // Refresh the remaining word count after a generation
            requestAvailableWordCount()
        } else {
            onFailure?.invoke()
        }
        return result
    }

    /**
     * Calls the same researchPaperOutline endpoint as requestArticleOutline. Here platforms is
     * wrapped by listOf into a one-element list, so ["a", "b"] is sent as [["a", "b"]].
     */
    suspend fun requestAiBatch(
        userId: String,
        count: Int,
        platforms: ArrayList<String>,
        style: String,
        text: String,
        onSuccess: ((Any?) -> Unit)? = null,
        onFailure: (() -> Unit)? = null
    ): Result<Any> {
        val result = safeApiCall(true) {
            apiService.researchPaperOutline(ArticleOutlineRequest(userId, count, listOf(platforms), style, text))
        }
        if (result is Result.Success) {
            val outlineData = result.data
            onSuccess?.invoke(outlineData)
            requestAvailableWordCount()
        } else {
            onFailure?.invoke()
        }
        return result
    }

    suspend fun requestAiTask(
        text: String,
        onSuccess: ((Any?) -> Unit)? = null,
        onFailure: (() -> Unit)? = null
    ): Result<Any> {
        // The second and third fields of GenerateByCommandRequest are always sent as empty
        // strings; only text varies.
        val result = safeApiCall(true) { apiService.generateByCommand(GenerateByCommandRequest(text, "", "")) }
        if (result is Result.Success) {
            val singleResultData = result.data
            // The command answers one text; the caller appends a list of results.
            onSuccess?.invoke(listOfNotNull(singleResultData.result))
            requestAvailableWordCount()
        } else {
            onFailure?.invoke()
        }
        return result
    }

    /**
     * The request takes platforms first and userId second, matching this method's parameter order
     * rather than the userId-first order of the other generators.
     */
    suspend fun requestAiSummary(
        platforms: ArrayList<String>,
        userId: String,
        imageCount: Int?,
        prompt: String,
        length: String,
        onSuccess: ((Any?) -> Unit)? = null,
        onFailure: (() -> Unit)? = null
    ): Result<Any> {
        val result = safeApiCall(true) {
            apiService.generateRedBookContent(GenerateRedBookContentRequest(platforms, userId, imageCount, prompt, length))
        }
        if (result is Result.Success) {
            val resultData = result.data
            // The note's screen lists the texts of the results.
            onSuccess?.invoke((resultData as? GenerateResultResponse)?.results?.map { it.result_text })
            requestAvailableWordCount()
        } else {
            onFailure?.invoke()
        }
        return result
    }

    /**
     * GenerateRedBookTitleRequest puts userId before count, which differs from this method's
     * parameter order, so positions must be kept in sync if either signature changes.
     */
    suspend fun requestAiRewrite(
        count: Int?,
        userId: String,
        prompt: String,
        length: String,
        style: String,
        onSuccess: ((Any?) -> Unit)? = null,
        onFailure: (() -> Unit)? = null
    ): Result<Any> {
        val result = safeApiCall(true) {
            apiService.generateRedBookTitle(GenerateRedBookTitleRequest(userId, count, prompt, length, style))
        }
        if (result is Result.Success) {
            val titleData = result.data
            // The title's screen lists the texts of the results, as the note's does.
            onSuccess?.invoke((titleData as? GenerateResultResponse)?.results?.map { it.result_text })
            requestAvailableWordCount()
        } else {
            onFailure?.invoke()
        }
        return result
    }

    /**
     * Every generating method calls this with no callbacks after a success, so its side effects
     * are what keep the balance current across the app.
     */
    suspend fun requestAvailableWordCount(
        onSuccess: ((AvailableWordCountResponse) -> Unit)? = null,
        onFailure: (() -> Unit)? = null
    ): Result<Any> {
        val result = safeApiCall(true) { apiService.getAvailableWordCount() }
        if (result is Result.Success) {
            // Cache the response and broadcast it to subscribers
            val wordCountData = result.data
            // Cached before posting, so a subscriber that reads
            // UserController.availableWordCountResponse inside its handler already sees the new
            // value.
            UserController.availableWordCountResponse = wordCountData
            // EventBus delivers the posted object to subscribers registered for its class, so a
            // listener for AvailableWordCountResponse receives each refresh.
            org.greenrobot.eventbus.EventBus.getDefault().post(result.data)
            val wordCountResponse = result.data
            onSuccess?.invoke(wordCountResponse)
        } else {
            onFailure?.invoke()
        }
        return result
    }

    /**
     * Passes text, direction and a fixed 20 to getGenerateHistory. Only success invokes the
     * callback.
     */
    suspend fun requestTranslation(
        direction: Int,
        text: String,
        onSuccess: ((Any?) -> Unit)? = null
    ): Result<Any> {
        val result = safeApiCall(true) { apiService.getGenerateHistory(text, direction, 20) }
        if (result is Result.Success) {
            val historyResultData = result.data
            onSuccess?.invoke(historyResultData)
        }
        return result
    }

    /**
     * onSuccess is required here. The failure side distinguishes two cases: a Result.Error yields
     * the exception's code and message as a Pair, and any other non-success Result yields null.
     */
    suspend fun requestSentenceCheck(
        text: String,
        onSuccess: (Any?) -> Unit,
        onFailure: ((Pair<Int, String?>?) -> Unit)? = null
    ): Result<Any> {
        // This uses apiCallRaw with false, unlike the safeApiCall(true) used everywhere else, so its
        // error shape is the one handled below.
        val result = safeApiCall(false) { apiService.explainGrammar(GrammarExplainRequest(text)) }
        if (result is Result.Success) {
            val explainData = result.data
            onSuccess.invoke(explainData)
        } else if (result is Result.Error) {
            onFailure?.invoke(Pair(result.exception.code, result.exception.message))
        } else {
            onFailure?.invoke(null)
        }
        return result
    }

    /**
     * Only lang goes into LingoTranslateRequest. text is not sent; it is handed back to onSuccess
     * next to the data. Both callbacks are required.
     */
    suspend fun requestHistory(
        lang: String,
        text: String,
        onSuccess: (Any?, String) -> Unit,
        onFailure: (String?) -> Unit
    ): Result<Any> {
        val result = safeApiCall(true) { apiService.translateLingo(LingoTranslateRequest(lang)) }
        if (result is Result.Success) {
            val translateData = result.data
            onSuccess.invoke(translateData, text)
        } else {
            onFailure.invoke((result as? Result.Error)?.exception?.message)
        }
        return result
    }

    /**
     * Sends lang, prompt, type and the optional maxWords as an AlgoRequest; onSuccess gets only
     * the response's result field, not the whole response.
     */
    suspend fun requestAiAnswer(
        lang: String,
        prompt: String,
        type: String,
        maxWords: Int?,
        onSuccess: ((Any?) -> Unit)? = null,
        onFailure: (() -> Unit)? = null
    ): Result<Any> {
        val result = safeApiCall(true) {
            apiService.multiLanguageExpand(AlgoRequest(lang, prompt, type, maxWords))
        }
        if (result is Result.Success) {
            val expandData = result.data
            onSuccess?.invoke(expandData.result)
            requestAvailableWordCount()
        } else {
            onFailure?.invoke()
        }
        return result
    }

    /**
     * Calls reduceRepetition and returns its result to onResponse as a one-element list. The
     * string template turns a null result into the text "null" rather than an empty list.
     */
    suspend fun requestAiImage(
        text: String,
        onIdle: (() -> Unit)? = null,
        onResponse: ((List<String>) -> Unit)? = null
    ): Result<Any> {
        val result = safeApiCall(true) { apiService.reduceRepetition(AlgoGenerateRequest(text)) }
        if (result is Result.Success) {
            val reduceData = result.data
            onResponse?.invoke(arrayListOf("${reduceData.result}"))
            requestAvailableWordCount()
        } else {
            onIdle?.invoke()
        }
        return result
    }

    /**
     * Same shape as requestAiImage but calls generateSummary; onIdle is the failure path.
     */
    suspend fun requestAiCorrection(
        text: String,
        onIdle: (() -> Unit)? = null,
        onResponse: ((List<String>) -> Unit)? = null
    ): Result<Any> {
        val result = safeApiCall(true) { apiService.generateSummary(AlgoGenerateRequest(text)) }
        if (result is Result.Success) {
            val summaryData = result.data
            onResponse?.invoke(arrayListOf("${summaryData.result}"))
            requestAvailableWordCount()
        } else {
            onIdle?.invoke()
        }
        return result
    }

    suspend fun requestAiTranslation(
        count: Int?,
        userId: String,
        style: String,
        prompt: String,
        type: String,
        onIdle: (() -> Unit)? = null,
        onResponse: ((Any?) -> Unit)? = null
    ): Result<Any> {
        // AlgoGenerateRequest is built here with five arguments in the order userId, style, count,
        // prompt, type, unlike the single-text form used by the two methods above.
        val result = safeApiCall(true) {
            apiService.toneConvert(AlgoGenerateRequest(userId, style, count, prompt, type))
        }
        if (result is Result.Success) {
            val toneData = result.data
            onResponse?.invoke(toneData.result)
            requestAvailableWordCount()
        } else {
            onIdle?.invoke()
        }
        return result
    }

    /**
     * The file is sent as a multipart part named "file". The returned Result keeps its
     * UploadDocAndGetContentResponse type, so callers can use the data without casting.
     */
    suspend fun requestFileUpload(
        file: File,
        onSuccess: ((UploadDocAndGetContentResponse) -> Unit)? = null,
        onFailure: (() -> Unit)? = null
    ): Result<UploadDocAndGetContentResponse> {
        val result = safeApiCall(true) { apiService.uploadDoc(createFilePart("file", file)) }
        if (result is Result.Success) {
            val uploadData = result.data
            onSuccess?.invoke(uploadData)
        } else {
            onFailure?.invoke()
        }
        return result
    }

    suspend fun requestEssayCheck(
        docId: String,
        onSuccess: (Any?) -> Unit,
        onFailure: (String?) -> Unit
    ): Result<Any> {
        // Only docId is sent, wrapped in WritingPolishRequest; both callbacks are required.
        val result = safeApiCall(true) { apiService.addCompositionPoints(WritingPolishRequest(docId)) }
        if (result is Result.Success) {
            val polishData = result.data
            onSuccess.invoke(polishData)
        } else {
            // The message is null when the result is not a Result.Error.
            onFailure.invoke((result as? Result.Error)?.exception?.message)
        }
        return result
    }

    /** Outlines for a topic, each group kept apart from the groups already approved. */
    suspend fun requestArticleOutline(
        currentTopic: String?,
        numberOfOutlines: Int,
        approvedKeywordsGroup2D: List<List<String>>?,
        currentLanguage: String?,
        outputLang: String?,
        onSuccess: ((com.mobile.shannon.pax.entity.algo.ArticleOutlineResponse) -> Unit)? = null,
        onFail: (() -> Unit)? = null
    ): Result<Any> {
        // The topic, count, approved keyword groups and the two language values go into
        // ArticleOutlineRequest positionally; on success the word-count refresh follows, as for
        // the other generators.
        val result = safeApiCall(true) {
            apiService.researchPaperOutline(
                com.mobile.shannon.pax.entity.algo.ArticleOutlineRequest(currentTopic, numberOfOutlines, approvedKeywordsGroup2D, currentLanguage, outputLang)
            )
        }
        if (result is Result.Success) {
            onSuccess?.invoke(result.data)
            requestAvailableWordCount()
        } else {
            onFail?.invoke()
        }
        return result
    }

    /**
     * Forwards only onSuccess; a failed refresh is silent except through the returned Result.
     */
    suspend fun fetchAvailableWordCount(onSuccess: ((AvailableWordCountResponse) -> Unit)? = null) = requestAvailableWordCount(onSuccess)

    /**
     * With no callbacks, the only effects are the UserController cache update and the EventBus
     * post.
     */
    suspend fun syncAvailableWordCount() = requestAvailableWordCount()

    /** Clears the generation history of one template. */
    suspend fun clearAIGCChatHistory(type: String?, onSuccess: ((com.mobile.shannon.pax.entity.BasicResponse) -> Unit)?) {
        // A null type is sent as an empty string via orEmpty. The function returns Unit and has no
        // failure callback, so a failed delete is not visible to the caller.
        val result = safeApiCall(true) { apiService.deleteGenerateHistory(type.orEmpty()) }
        if (result is Result.Success) onSuccess?.invoke(result.data)
    }
}
