/*
 * Looks up word translations and tracks the user's vocabulary list, sitting between an in-memory
 * set, a Room DAO and a remote dictionary API. Single-word and batch lookups try the cache first,
 * then the local database, then the network, and write network hits back to both. Vocabulary state
 * lives in WordInfoCache.wordInfos: updateMyVocabularyInfo replaces it from the server, and the
 * list, mastered and add-time helpers read or edit it in place and post EventBus events so screens
 * can refresh. Most remote calls go through safeApiCall and pass a Success payload to an optional
 * callback as well as returning the Result. In addWord and deleteWord the local edits and events
 * come before the request, so they stay even if it fails.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.entity.dictionary.MixWordResult
import android.util.Log
import app.api.DictionaryApi
import app.api.PaxApiClient
import app.data.dao.WordTranslationDao
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.database.PaxRoomDatabase
import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.entity.dictionary.AddWordToDictionaryRequest
import com.mobile.shannon.pax.entity.dictionary.PatchDeleteWordsRequest
import com.mobile.shannon.pax.entity.dictionary.PatchSetCustomWordRequest
import com.mobile.shannon.pax.entity.dictionary.WordsRequest
import com.mobile.shannon.pax.entity.dictionary.QueryWordsByPatchRequest
import com.mobile.shannon.pax.entity.dictionary.VocabListWithInfo
import com.mobile.shannon.pax.entity.dictionary.WordInfo
import com.mobile.shannon.pax.entity.dictionary.WordTranslation
import com.mobile.shannon.pax.entity.dictionary.WordTranslationEntity
import com.mobile.shannon.pax.entity.event.MasterWordChangeEvent
import com.mobile.shannon.pax.entity.event.MyVocabularyInfoUpdateEvent
import com.mobile.shannon.pax.entity.event.MyWordListChangeEvent
import com.mobile.shannon.pax.entity.read.SentenceTranslationRequest
import com.mobile.shannon.pax.entity.read.SentenceTranslationResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 词单控制器
 */
object WordBookController: BaseController() {

    /**
     * Built on first access and then shared by every remote call below.
     */
    val service by lazy { PaxApiClient.createService(DictionaryApi::class.java) }

    /**
     * Fetched when the object is first initialised, so the database instance must be obtainable at
     * that point.
     */
    val wordDao: WordTranslationDao = PaxRoomDatabase.getInstance().getWordTranslationDao()
    /**
     * A copy-on-write set lets find and filter iterate while other coroutines add entries. Whether
     * two entries for the same word collapse into one depends on WordTranslation's equality, and
     * find returns the first match.
     */
    val translationCache = CopyOnWriteArraySet<WordTranslation>()

    // 单词查询次数，达到 3 次时自动加入词单
    val queryFailCounts = HashMap<String, Int>()

    /**
     * Set after the first successful refresh and never cleared here.
     */
    var vocabInfoUpdated = false

    /**
     * When report is true, the report is launched on GlobalScope and runs whatever this lookup
     * returns. A cached or stored entry counts as a hit only if its youdao part is non-null;
     * otherwise the lookup falls through to the network.
     */
    suspend fun queryWord(word: String, report: Boolean = false, callback: Function1<WordTranslationEntity, Unit>? = null): Result<WordTranslationEntity> {
        if (report) {
            GlobalScope.launch(Dispatchers.IO) {
                reportWordQuery(word)
            }
        }

        val cached = translationCache.find { it.word == word }
        if (cached?.info?.youdao != null) {
            callback?.invoke(cached.info)
            return Result.Success(cached.info)
        }
        // The database match ignores case, but the cache check above uses exact equality. A query
        // for "Apple" that finds a row stored as "apple" caches "apple", so the next "Apple" query
        // misses the cache and reads the database again.
        val local = queryWordLocal(word, null)
        if (local?.info?.youdao != null) {
            callback?.invoke(local.info)
            return Result.Success(local.info)
        }
        val result = safeApiCall(false) {
            service.getYoudaoTranslation(word, false)
        }
        // If the insert throws, the error is only logged and the callback is skipped, but the
        // Success is still returned.
        if (result is Result.Success) {
            try {
                translationCache += WordTranslation(word, result.data)
                wordDao.insertWord(WordTranslation(word, result.data))
                callback?.invoke(result.data)
            } catch (e: Throwable) {
                Log.e("pitaya", "queryWord save error.")
            }
        }
        return result
    }

    /**
     * Returns null both when no row matches and when the DAO throws, so callers cannot tell the
     * two apart. A found row is also added to translationCache.
     */
    suspend fun queryWordLocal(word: String, callback: Function1<WordTranslation, Unit>? = null): WordTranslation? {
        return try {
            wordDao.findWordIgnoreCase(word)?.also {
                translationCache += it
                callback?.invoke(it)
            }
        } catch (e: Throwable) {
            Log.e("pitaya", "queryWordLocal error.")
            null
        }
    }

    /**
     * For words [a, b, c], with a cached and b stored, only [c] is sent to the network. The result
     * is always Success: words that neither tier nor the server supplied are simply missing from
     * the list.
     */
    suspend fun queryWordsByPatch(words: List<String>, callback: Function1<List<WordTranslation>, Unit>? = null): Result<List<WordTranslation>> {
        val ret = mutableListOf<WordTranslation>()
        ret.addAll(translationCache.filter { it.word in words })
        queryWordsLocalByPatch(ArrayList(words.filter { w -> ret.all {it.word != w} }), null)?.let { ret.addAll(it) }
        val missing = words.filter { w -> ret.all {it.word != w} }
        if (missing.isNotEmpty()) {
            val remote = safeApiCall(false) {
                service.getWordsByPatch(QueryWordsByPatchRequest(missing))
            }
            if (remote is Result.Success) {
                ret.addAll(remote.data)
                translationCache.addAll(remote.data)
                // Unlike queryWord, an exception from this insert is not caught here and reaches
                // the caller.
                wordDao.insertAll(remote.data)
            }
        }
        callback?.invoke(ret)
        return Result.Success(ret)
    }

    /**
     * A null or empty result is neither cached nor passed to the callback, but it is still
     * returned.
     */
    suspend fun queryWordsLocalByPatch(words: ArrayList<String>, callback: Function1<List<WordTranslation>, Unit>? = null): List<WordTranslation>? {
        return try {
            wordDao.findWordsIn(words).also {
                if (!it.isNullOrEmpty()) {
                    translationCache.addAll(it)
                    callback?.invoke(it)
                }
            }
        } catch (e: Throwable) {
            Log.e("pitaya", "queryWordsLocalByPatch error.")
            null
        }
    }

    suspend fun translateSentence(sentence: String, discoverType: String? = null, discoverId: String? = null, onSuccess: Function2<SentenceTranslationResponse, String?, Unit>? = null, onError: Function1<Pair<Int, String?>?, Unit>? = null): Result<SentenceTranslationResponse> {
        val ret = safeApiCall {
            service.translateSentence(SentenceTranslationRequest(sentence, discoverId, discoverType))
        }
        // An Error hands its code and message to onError; any other non-Success Result calls
        // onError with null.
        when (ret) {
            is Result.Success -> onSuccess?.invoke(ret.data, discoverId)
            is Result.Error -> onError?.invoke(ret.exception.code to ret.exception.message)
            else -> onError?.invoke(null)
        }
        return ret
    }

    /**
     * On success the shared list is cleared and refilled from the response, and only then is the
     * update event posted, so listeners read the new contents.
     */
    suspend fun updateMyVocabularyInfo(callback: Function1<VocabListWithInfo, Unit>? = null): Result<VocabListWithInfo> {
        val ret = safeApiCall(false) {
            service.getVocabListWithInfo()
        }
        if(ret is Result.Success) {
            WordInfoCache.wordInfos.let {
                it.clear()
                it.addAll(ret.data.list)
            }
            vocabInfoUpdated = true
            EventBus.getDefault().post(MyVocabularyInfoUpdateEvent())
            callback?.invoke(ret.data)
        }
        return ret
    }

    /**
     * Only words with add_time above 0 are in the list. Any sort preference other than the four
     * known values falls back to newest first, as "time_desc" does.
     */
    fun getSortedWordList(): ArrayList<String> {
        val ret = WordInfoCache.wordInfos.filter { it.add_time > 0 }.run {
            when(FeatureFlags.wordListSort) {
                "alphabet_asc" -> sortedBy { it.word }
                "alphabet_desc" -> sortedByDescending { it.word }
                "time_asc" -> sortedBy { it.add_time }
                "time_desc" -> sortedByDescending { it.add_time }
                else -> sortedByDescending { it.add_time }
            }.map { it.word }
        }
        return ArrayList(ret)
    }

    /**
     * Lines are concatenated without separators. On an IOException whatever was read so far is
     * returned, possibly an empty string. A null name throws a NullPointerException, which the
     * IOException handler does not catch.
     */
    fun readWordLibrary(name: String?): String {
        val ret = StringBuilder()
        try {
            val assets = PaxApplication.sApplication.assets
            BufferedReader(InputStreamReader(assets.open("wordlib/" + name!!))).use { bf ->
                var line: String?
                while (bf.readLine().also { line = it } != null) {
                    ret.append(line)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return ret.toString()
    }

    // 查词上报
    suspend fun reportWordQuery(word: String?): Result<BasicResponse> {
        if (!word.isNullOrBlank() && !isInWordList(word)) {
            val count = synchronized(queryFailCounts) {
                ((queryFailCounts[word] ?: 0) + 1).also { queryFailCounts[word] = it }
            }
            if (count >= 3) {
                addWordToList(word, null)
            }
        }
        val ret = safeApiCall {
            service.reportWordQuery(word.orEmpty())
        }

        if (ret is Result.Success) {
            // Logged at error level even though the call succeeded.
            Log.e("pitaya", "alexmorgan report $word")
        }
        return ret
    }

    // 标记单词为已掌握
    fun markMastered(words: ArrayList<String>) {
        if (words.isNullOrEmpty()) return
        words.forEach { word ->
            WordInfoCache.wordInfos.find { it.word == word }?.apply {
                mastered = true
            } ?: WordInfoCache.wordInfos.add(WordInfo(word, mastered = true))
        }
        EventBus.getDefault().post(MasterWordChangeEvent(words, "add"))
    }

    // 标记单词为未掌握
    fun unmarkMastered(words: List<String>) {
        if (words.isNullOrEmpty()) return
        words.forEach { word ->
            WordInfoCache.wordInfos.find { it.word == word }?.apply {
                mastered = false
            } ?: WordInfoCache.wordInfos.add(WordInfo(word, mastered = false))
        }
        EventBus.getDefault().post(MasterWordChangeEvent(words, "delete"))
    }

    /**
     * Timestamps are in seconds. Adding a word that is already present refreshes its add_time,
     * which moves it within the time-based sorts in getSortedWordList.
     */
    fun addWordToList(word: String, sentence: String?) {
        if (word.isNullOrBlank()) return
        WordInfoCache.wordInfos.find { it.word == word }?.apply {
            add_time = System.currentTimeMillis()/1000
        } ?: WordInfoCache.wordInfos.add(WordInfo(word, add_time = System.currentTimeMillis()/1000))
        EventBus.getDefault().post(MyWordListChangeEvent("add", mutableListOf(word), sentence))
    }

    // 往词单中添加一个单词
    suspend fun addWord(word: String, sentence: String?, onSuccess: Function0<Unit>? = null): Result<BasicResponse> {
        addWordToList(word, sentence)
        val ret = safeApiCall {
            service.addWordToDictionary(AddWordToDictionaryRequest(word, sentence))
        }
        if (ret is Result.Success) {
            onSuccess?.invoke()
        }
        return ret
    }

    /**
     * Returns -1 for a word with no entry, and 0 for one removed by deleteWord.
     */
    fun getAddTime(word: String): Long {
        return WordInfoCache.wordInfos.find { it.word == word }?.add_time ?: -1L
    }

    fun getLearnTime(word: String): Long {
        return WordInfoCache.wordInfos.find { it.word == word }?.learn_time ?: -1L
    }

    // 过滤出未掌握的词，若全部已掌握则返回原列表
    fun filterExistingWords(words: List<String>): ArrayList<String> {
        if(words.isNullOrEmpty()) return arrayListOf()

        val ret = arrayListOf<String>()

        val notMasteredWords = words.filter {
            isWordUnmastered(it)
        }

        ret.addAll(notMasteredWords)

        if(ret.isEmpty()) ret.addAll(words)

        return ret
    }

    /**
     * Membership means add_time above 0; deleteWord sets add_time to 0 but keeps the entry.
     */
    fun isInWordList(word: String?): Boolean {
        return WordInfoCache.wordInfos.any { it.word == word && it.add_time > 0}
    }

    fun isMastered(word: String): Boolean {
        return WordInfoCache.wordInfos.any {it.word == word && it.mastered}
    }

    /**
     * True for unknown words. If a word has several entries, it is true when any of them is
     * unmastered.
     */
    fun isWordUnmastered(word: String): Boolean {
        if(WordInfoCache.wordInfos.any { it.word == word}) {
            return WordInfoCache.wordInfos.any { it.word == word && !it.mastered}
        }
        return true
    }

    /**
     * A word counts as learned when its learn_time is above 0.
     */
    fun isLearnedUnmastered(word: String): Boolean {
        return WordInfoCache.wordInfos.any { it.word == word && !it.mastered && it.learn_time > 0}
    }

    suspend fun removeNoCorrectWord(word: String, callback: Function0<Unit>? = null): Result<Any> {
        val ret = safeApiCall {
            service.setCustomWord(PatchSetCustomWordRequest(word))
        }
        if (ret is Result.Success) {
            callback?.invoke()
        }
        return ret
    }

    suspend fun fetchWordSpelling(word: String, callback: Function1<Any, Unit>? = null): Result<Any> {
        val ret = safeApiCall {
            service.getSourceSentence(word)
        }
        if (ret is Result.Success) {
            callback?.invoke(ret.data)
        }
        return ret
    }

    suspend fun fetchMultipleChoiceWords(words: ArrayList<String>, callback: Function1<Any, Unit>? = null): Result<Any> {
        val ret = safeApiCall {
            service.getEnglishChoiceWords(WordsRequest(words))
        }
        if (ret is Result.Success) {
            callback?.invoke(ret.data)
        }
        return ret
    }

    suspend fun fetchNoCorrectWords(count: Int, callback: Function1<Any, Unit>? = null): Result<Any> {
        val ret = safeApiCall {
            service.getCustomWords(0, count)
        }
        if (ret is Result.Success) {
            callback?.invoke(ret.data)
        }
        return ret
    }

    suspend fun fetchWordsByList(words: ArrayList<String>, callback: Function1<List<MixWordResult>, Unit>? = null): Result<List<MixWordResult>> {
        val ret = safeApiCall {
            service.getSimilarWords(WordsRequest(words))
        }
        if (ret is Result.Success) {
            callback?.invoke(ret.data)
        }
        return ret
    }

    suspend fun exportWordList(callback: Function1<Any, Unit>? = null): Result<Any> {
        val ret = safeApiCall {
            service.getDictionaryList()
        }
        if (ret is Result.Success) {
            callback?.invoke(ret.data)
        }
        return ret
    }

    /**
     * Entries are kept with add_time set to 0, so their mastered state survives. onSuccess runs
     * before the request, whatever its outcome. An empty list posts no event but is still sent to
     * the server.
     */
    suspend fun deleteWord(words: List<String>, onSuccess: Function0<Unit>? = null): Result<BasicResponse> {
        if (!words.isNullOrEmpty()) {
            words.forEach { word ->
                WordInfoCache.wordInfos.find { it.word == word }?.apply {
                    add_time = 0
                }
            }
            EventBus.getDefault().post(MyWordListChangeEvent("delete", words, null))
        }

        onSuccess?.invoke()

        val ret = safeApiCall {
            service.deleteDictionaryWords(PatchDeleteWordsRequest(words))
        }
        return ret
    }

    suspend fun fetchWordDetail(word: String, callback: Function1<Any, Unit>? = null): Result<Any> {
        val ret = safeApiCall {
            service.autoComplete(word, null)
        }
        if (ret is Result.Success) {
            callback?.invoke(ret.data)
        }
        return ret
    }

    suspend fun fetchWordTranslation(word: String, callback: Function1<WordTranslationEntity, Unit>? = null) = queryWord(word, false, callback)

    suspend fun translateSentenceQuick(sentence: String, onSuccess: Function2<SentenceTranslationResponse, String?, Unit>? = null, onError: Function1<Pair<Int, String?>?, Unit>? = null) =
        translateSentence(sentence, null, null, onSuccess, onError)

    fun addMasteredWords(words: ArrayList<String>) = markMastered(words)

    fun removeMasteredWords(words: List<String>) = unmarkMastered(words)

    /**
     * Same as queryWordTranslation below: both call queryWord with no callback.
     */
    suspend fun searchWord(word: String, report: Boolean) = queryWord(word, report)

    suspend fun queryWordTranslation(word: String, report: Boolean) = queryWord(word, report)

    /** The similar words of each word, as the multiple-choice screens build their options from. */
    @JvmName("fetchMixWordsByList")
    suspend fun fetchWordsByList(words: ArrayList<String>, callback: (List<com.mobile.shannon.pax.entity.dictionary.MixWordResult>) -> Unit) {
        // The JvmName is needed because on the JVM this overload and the earlier fetchWordsByList
        // have the same parameter types after erasure. This one returns nothing, and on failure
        // its callback is silently skipped.
        val ret = safeApiCall { service.getSimilarWords(WordsRequest(words)) }
        if (ret is Result.Success) callback(ret.data)
    }


    /** The English choices of each word, as the English-to-English choice screen builds them. */
    @JvmName("fetchEnglishChoiceWords")
    suspend fun fetchMultipleChoiceWords(words: ArrayList<String>, callback: (List<com.mobile.shannon.pax.entity.dictionary.MixWordResult>) -> Unit) {
        // Like the overload above, it needs its own JvmName and never calls the callback on
        // failure.
        val ret = safeApiCall { service.getEnglishChoiceWords(WordsRequest(words)) }
        if (ret is Result.Success) callback(ret.data)
    }
}
