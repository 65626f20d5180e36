/*
 * Serves word lists for study pages. Built-in lists come from asset text files, and custom lists
 * come from the local database or, failing that, StudyController. Results are cached in an LRU
 * cache keyed by list id and returned as sorted or shuffled pages. The wordLists catalogue is
 * built lazily on first read, with custom books first and the built-in catalogue after them.
 * fetchCustomWordLists and saveCustomWordList replace it in place. getCategoryWords reads the
 * cache only for exam categories, so those return empty until readWordListFile has cached that id.
 */
package com.mobile.shannon.pax.controllers

import android.util.Log
import android.util.LruCache
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.database.PaxRoomDatabase
import com.mobile.shannon.pax.entity.read.WordCategoryLabels
import com.mobile.shannon.pax.entity.word.WordList
import com.mobile.shannon.pax.entity.word.WordListInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.LinkedHashSet
import java.util.Random
import kotlin.math.ceil

object WordListFileController {
    /**
     * Lazy, so the custom-book query in loadCustomWordLists runs only when wordLists is first
     * read.
     */
    private val wordListsProvider = lazy { loadCustomWordLists() }

    val wordLists: MutableList<WordListInfo> by wordListsProvider

    /**
     * Holds at most 100 lists. Only readWordListFile writes here, so custom lists are never cached
     * and are reloaded on every loadWordList call.
     */
    private val wordListCache: LruCache<Int, Set<String>> = LruCache(100)

    val wordListDao = PaxRoomDatabase.getInstance().getWordListDao()

    // 获取指定单词表的某一页单词
    fun getWordListPage(wordListId: Int, pageIndex: Int, sortMode: Int): Pair<Int, List<String>> {
        // This guard also ends the recursion below: once pageIndex reaches the page count, an
        // empty page comes back with that index.
        if (pageIndex >= getPageCount(wordListId)) {
            return Pair(pageIndex, ArrayList())
        }

        // 获取单词表
        val wordList = loadWordList(wordListId, sortMode)

        // 计算分页参数
        val pageSize = WordListCatalog.myWordGroupSize
        val startIndex = pageIndex * pageSize
        // A list file that holds fewer words than its catalogue count has none at this page.
        if (startIndex >= wordList.size) {
            return Pair(pageIndex, ArrayList())
        }
        // With a page size of 50 and 120 words, page 2 gives start 100 and end min(150, 120) =
        // 120, so 20 words.
        val endIndex = (startIndex + pageSize).let { if (it > wordList.size) wordList.size else it }

        val slicedWordList = wordList.subList(startIndex, endIndex)

        // 本页没有未掌握的单词时跳到下一页
        val pageContainMastered = slicedWordList.any { WordBookController.isWordUnmastered(it) }
        if (!pageContainMastered) {
            // Skips ahead to the next page, so the returned index can be later than the one
            // requested. Each step reloads and re-sorts the list.
            return getWordListPage(wordListId, pageIndex + 1, sortMode)
        } else {
            return Pair(pageIndex, slicedWordList)
        }
    }

    fun getPageCount(wordListId: Int): Int {
        val wordListInfo = findWordListInfo(wordListId)
        return if (wordListInfo != null) {
            // For example, wordCount 120 with a group size of 50 gives 3 pages. A wordCount of -1
            // gives 0 pages, so every page request returns empty.
            ceil(wordListInfo.wordCount.toDouble() / WordListCatalog.myWordGroupSize).toInt()
        } else {
            // Lists missing from the catalogue are loaded to count them. Sort mode 0 is passed
            // only because loadWordList needs one.
            val wordList = loadWordList(wordListId, 0)
            ceil(wordList.size.toDouble() / WordListCatalog.myWordGroupSize).toInt()
        }
    }

    fun findWordListInfo(wordListId: Int?): WordListInfo? {
        if (wordListId == null) {
            return null
        }
        return wordLists.firstOrNull { it.id == wordListId }
    }

    // 根据类别获取单词列表
    fun getCategoryWords(category: String?): Set<String> {
        if (category.isNullOrBlank()) {
            return emptySet()
        }
        val words = when (category) {
            "MY_WORD" -> {
                // MY_WORD is built from the word book, not from the cache.
                LinkedHashSet(WordBookController.getSortedWordList())
            }

            "BEC" -> {
                // Each exam category maps to a fixed list id and is read from the cache only. If
                // that list was never loaded or was evicted, the result is null.
                wordListCache.get(26)
            }

            "GRE" -> {
                wordListCache.get(4)
            }

            "JMS" -> {
                wordListCache.get(30)
            }

            "SAT" -> {
                wordListCache.get(7)
            }

            "UCU" -> {
                wordListCache.get(32)
            }

            "CET4" -> {
                wordListCache.get(18)
            }

            "CET6" -> {
                wordListCache.get(15)
            }

            "GE" -> {
                wordListCache.get(27)
            }

            "GMAT" -> {
                wordListCache.get(3)
            }

            "NEMT" -> {
                wordListCache.get(25)
            }

            "TEM4" -> {
                wordListCache.get(14)
            }

            "TEM8" -> {
                wordListCache.get(24)
            }

            "BASIC" -> {
                wordListCache.get(28)
            }

            "DE" -> {
                wordListCache.get(31)
            }

            "IELTS" -> {
                wordListCache.get(6)
            }

            "TOEFL" -> {
                wordListCache.get(10)
            }

            "TOEIC" -> {
                wordListCache.get(11)
            }

            else -> {
                null
            }
        }
        // Unknown categories and uncached lists both yield an empty set.
        return words ?: emptySet()
    }

    // 加载单词表
    fun loadWordList(wordListId: Int, sortMode: Int): ArrayList<String> {
        // A cache hit skips both the asset read and the database read.
        val wordList = wordListCache.get(wordListId) ?: run {
            val resourceWordList = WordListCatalog.wordLists.firstOrNull { it.id == wordListId }
            if (resourceWordList != null) {
                readWordListFile(resourceWordList)
            } else {
                // 自定义词表：先查本地缓存，没有再重新获取
                var customWordList: WordList? = null
                // Blocks the calling thread until the DAO returns.
                runBlocking {
                    customWordList = wordListDao.getWordListById(wordListId)
                }
                // A stored row whose words are empty counts as missing and falls through to the
                // remote fetch.
                val result = if (customWordList != null && !customWordList?.words.isNullOrEmpty()) {
                    Log.d("pitaya", "jdoe getCustomWordList local has cache: list=$customWordList")
                    customWordList
                } else {
                    runBlocking {
                        customWordList = StudyController.fetchCustomWordList(wordListId)
                    }
                    Log.d("pitaya", "jdoe getCustomWordList local has no cache: list=$customWordList")
                    customWordList
                }
                // The LinkedHashSet drops duplicate words and keeps first-seen order. A null
                // result becomes an empty set.
                result?.words?.let { LinkedHashSet(it) } ?: emptySet()
            }
        }
        return ArrayList(
            when (sortMode) {
                // Sort modes: 0 uses the case-insensitive comparator, 1 uses LowerCaseComparator
                // reversed, 2 shuffles, and anything else uses CaseInsensitiveComparator2.
                0 -> {
                    wordList.sortedWith(CaseInsensitiveComparator())
                }

                1 -> {
                    wordList.sortedWith(LowerCaseComparator<String>()).reversed()
                }

                2 -> {
                    // The fixed seed makes every call produce the same order. Pages therefore stay
                    // consistent across getWordListPage calls, which reload the list each time.
                    wordList.shuffled(Random(999))
                }

                else -> {
                    wordList.sortedWith(CaseInsensitiveComparator2<String>())
                }
            }
        )
    }

    private fun loadCustomWordLists(): MutableList<WordListInfo> {
        val customWordLists = ArrayList<WordListInfo>()
        val userCustomBooks = StudyController.getMyCustomWordBooks()
        for (book in userCustomBooks) {
            // Only books with a positive id are listed. The title is "name [desc]", and a missing
            // word_count becomes -1.
            if (book.id != null) {
                val id = book.id
                if (id != null && id > 0) {
                    customWordLists += WordListInfo(
                        id, "${book.name} [${book.desc}]", book.word_count ?: -1, "custom",
                        book.name ?: "", book.desc ?: ""
                    )
                }
            }
        }
        // Built-in lists are appended after the custom ones.
        customWordLists.addAll(WordListCatalog.wordLists)
        return customWordLists
    }

    suspend fun fetchCustomWordLists(onSuccess: ((List<WordListInfo>) -> Unit)?) {
        val results = ArrayList<WordListInfo>()
        // The catalogue is replaced only inside this callback. Titles here use the "name_[desc]"
        // form.
        StudyController.getCustomVocabBooks(false, null) {
            it.list?.forEach { book ->
                if (book.id != null) {
                    val id = book.id
                    if (id != null && id > 0) {
                        results += WordListInfo(
                            id, "${book.name}_[${book.desc}]", book.word_count ?: -1, "custom",
                            book.name ?: "", book.desc ?: ""
                        )
                    }
                }
            }
            results.addAll(WordListCatalog.wordLists)
            // Reading wordLists here forces the lazy load first if it has not run yet. The list is
            // then cleared and refilled in place.
            WordListFileController.wordLists.clear()
            WordListFileController.wordLists.addAll(results)
            onSuccess?.invoke(results)
        }
    }

    // 是否为自定义词表 ID
    fun isCustomWordListId(id: Int?): Boolean {
        // Ids of 1000000 and above are treated as custom lists.
        return id != null && id >= 1000000
    }

    fun buildCategoryLabels(category: List<String>): ArrayList<WordCategoryLabels> {
        val result = ArrayList<WordCategoryLabels>()
        for (name in category) {
            val words = getCategoryWords(name)
            // Copies the set so each label holds its own set rather than the cached one.
            val wordsSet = LinkedHashSet<String>(words)
            result.add(WordCategoryLabels(name, wordsSet))
        }
        if (category.contains("MY_WORD")) {
            // MY_WORD gets a second entry with null words, in addition to the one added in the
            // loop.
            result.add(WordCategoryLabels("MY_WORD", null))
        }
        return result
    }

    // 解析单词表文件
    fun readWordListFile(wordListInfo: WordListInfo): LinkedHashSet<String> {
        val words = LinkedHashSet<String>()

        // Files are read from assets/wordlist/<fileName>.txt.
        val fileName = wordListInfo.fileName + ".txt"

        try {
            val inputStream = PaxApplication.getInstance().resources.assets.open("wordlist/$fileName")
            BufferedReader(InputStreamReader(inputStream)).use { reader ->
                while (true) {
                    val line = reader.readLine() ?: break
                    // Lines are trimmed and blank lines are skipped. The set drops duplicates.
                    if (line.trim().isNotEmpty()) {
                        words.add(line.trim())
                    }
                }
            }
        } catch (e: Exception) {
            // On failure, whatever words were read so far, possibly none, are still cached and
            // returned below.
            e.printStackTrace()
        }

        wordListCache.put(wordListInfo.id, words)

        return words
    }

    fun saveCustomWordList(id: Int, wordList: List<String>, onSuccess: (() -> Unit)?) {
        // Runs on the IO dispatcher: it stores the list, then rebuilds the catalogue from
        // getMyCustomWordBooks.
        GlobalScope.launch(Dispatchers.IO) {
            wordListDao.insertWordList(WordList(id, wordList))

            val newLists = loadCustomWordLists()

            // Swaps the catalogue on the main thread before invoking the callback.
            withContext(Dispatchers.Main) {
                wordLists.clear()
                wordLists.addAll(newLists)
                onSuccess?.invoke()
            }
        }
    }
}
