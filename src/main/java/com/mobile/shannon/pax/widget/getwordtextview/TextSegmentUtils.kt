/*
 * Splits text into word spans and sentences using two shared punctuation lists, and classifies
 * short strings by script. segment finds every separator with indexesOf and cuts the text between
 * them into SegmentationInfo spans, which containsAnySegment then matches against another string.
 * getSentenceAt walks outward from an offset to the nearest sentenceDelimiters, then trims and
 * extends the span using symbolChars.
 */
package com.mobile.shannon.pax.widget.getwordtextview

import android.util.Log
import java.util.regex.Pattern

object TextSegmentUtils {
    /**
     * Returns (start, length) pairs; the search resumes one past each hit, so overlapping matches
     * count, e.g. "aaa" with "aa" gives (0,2) and (1,2).
     */
    fun indexesOf(str: String, subStr: String): ArrayList<Pair<Int, Int>> {
        var index = str.indexOf(subStr)
        val indexPairs = ArrayList<Pair<Int, Int>>()
        while (index != -1) {
            indexPairs.add(Pair(index, subStr.length))
            index = str.indexOf(subStr, index + 1)
        }
        return indexPairs
    }

    fun containsKeyword(text: String?, keyword: String): Boolean =
        text != null && text.contains(keyword, ignoreCase = true)

    fun isMostlyLatin(input: String?): Boolean {
        if (input.isNullOrBlank()) {
            return false
        }
        val totalCharacters = input.length
        var latinCount = 0
        for (char in input) {
            when (char) { // 检查如果字符是英文字母
                in 'a'..'z', in 'A'..'Z' -> {
                    latinCount++
                }
            }
        }
        // Only ASCII letters count, but digits and spaces stay in the total, so "ab12" gives 2/4 =
        // 0.5 and passes.
        val latinPercentage = latinCount.toFloat() / totalCharacters
        return latinPercentage >= 0.5
    }

    fun isShortWord(input: String?): Boolean {
        if (input.isNullOrBlank()) {
            return false
        }
        if (!containsChinese(input)) {
            val pattern = "\\b[0-9a-zA-Z_-]+\\b"
            val regex = Pattern.compile(pattern)
            val matcher = regex.matcher(input)
            // Tries up to three word matches and returns true only when the first or second find
            // fails, so "hello" is short and "hello world" is not.
            for (i in 0..2) {
                if (matcher.find()) {
                    continue
                } else {
                    // 少于两个单词
                    return i < 2
                }
            }
            return false
        } else {
            // Chinese input is short only with no punctuation and at most four characters.
            val regex = Regex("[\\p{P}]")
            val result = regex.replace(input, "")
            if (input.length == result.length) { // 不含标点
                if (input.length <= 4) {
                    return true
                }
            }
            return false
        }
    }

    val sentenceDelimiters = arrayListOf<Any>(
        '.', ';', '!', '。', '！', '；', '?', '？', '\n', '\t', '\r', '\u000C', '！', '…', '；', '~', "§"
    )

    /**
     * Returns the sentence around offset and its [start, end) range, or ("", (-1, -1)) for empty
     * text or an out-of-range offset. E.g. in "Hi. Bye", offset 1 gives "Hi." (0, 3) and offset 5
     * gives "Bye" (4, 7).
     */
    fun getSentenceAt(offset: Int, text: String): Pair<String, Pair<Int, Int>> {
        if (text.isEmpty() || offset < 0 || offset >= text.length) {
            return Pair("", Pair(-1, -1))
        } else {
            var startOffset = offset
            var endOffset = offset
            // 向前寻找句子开始
            try {
                // Stepping back off delimiters first means an offset on a sentence's own '.' still
                // selects that sentence.
                while (startOffset > 0 && sentenceDelimiters.contains(text[startOffset])) {
                    startOffset -= 1
                }
                while (startOffset != 0) {
                    if (!sentenceDelimiters.contains(text[startOffset])) {
                        startOffset -= 1
                    } else {
                        // A '.' not followed by a space, as in "3.5", does not end a sentence.
                        if (text[startOffset] == '.' && text[startOffset + 1] != ' ') { // 如果是'.'，判断后面是否是' '
                            startOffset -= 1
                            continue
                        }
                        break
                    }
                }
            } catch (t: Throwable) {
                Log.e("pitaya", "getSentence find start error")
            }
            // 向后寻找句子结束
            try {
                while (endOffset < text.length) {
                    if (!sentenceDelimiters.contains(text[endOffset])) {
                        endOffset += 1
                    } else {
                        if (text[endOffset] == '.' && (endOffset + 1 < text.length && text[endOffset + 1] != ' ')) { // 如果是'.'，判断后面是否是' '
                            endOffset += 1
                            continue
                        }
                        break
                    }
                }
            } catch (t: Throwable) {
                Log.e("pitaya", "getSentence find end error")
            }

            // 处理起始位置
            try {
                // Moves start past the delimiter and spaces onto the sentence's first character; a
                // start of 0 is left as is.
                while (startOffset > 0 && (text[startOffset] == ' ' || sentenceDelimiters.contains(
                        text[startOffset]
                    ))
                ) {
                    startOffset++
                }
            } catch (t: Throwable) {
                Log.e("pitaya", "getSentence handle start error")
            }

            // 处理结束为位置
            try {
                if (endOffset < text.length) {
                    // Pulls trailing punctuation such as the closing '.' into the sentence but
                    // stops before a newline; the String check lets entries like "\n" match.
                    while (endOffset < text.length && (symbolChars.contains(text[endOffset]) || symbolChars.contains(text[endOffset].toString()))) {
                        if (text[endOffset] == '\n') {
                            break
                        }
                        endOffset++
                    }
                }
            } catch (t: Throwable) {
                Log.e("pitaya", "getSentence handle end error")
            }

            // If substring still fails after clamping, the whole text comes back with (-1, -1).
            return try {
                if (startOffset < 0) {
                    startOffset = 0
                }
                if (endOffset >= text.length) {
                    endOffset = text.length
                }
                val sentence = text.substring(startOffset, endOffset)
                Pair(sentence, Pair(startOffset, endOffset))
            } catch (e: Exception) {
                Log.e("Utils", "getSentence error :$e")
                Pair(text, Pair(-1, -1))
            }
        }
    }

    /**
     * Multi-character entries such as "——" or "..." can only be found by segment, which searches
     * each entry as a substring.
     */
    val symbolChars = arrayListOf<Any>(
        ',', '.', ';', '!', '"', '，', '。', '！', '；', '、', '：', '“', '”', '?', '？', "\n", "\t", "\r",
        "\u000C", ':', '[', ']', '|', '<', '>', '《', '》', '/', '@', '#', '$', '%', '^', '&', '*',
        '(', ')', '=', '+', '~', '`', '！', '￥', '…', '（', '）', '【', '】', '{', '}', '「', '」',
        "——", '；', "\\", '\u00A0', '\u2002', '"', "--", "//", "...",
        "§", "‖", "〔", "〕", "『", "』", "〖", "〗", "‘", "’", "ˇ", "¨"
    )

    fun containsChinese(input: String?): Boolean {
        if (input.isNullOrBlank()) {
            return false
        }

        val chinesePattern = "[\u4e00-\u9fa5]"
        val pattern = Pattern.compile(chinesePattern)
        val matcher = pattern.matcher(input)

        return matcher.find()
    }

    /**
     * True when str contains any non-blank piece of segments verbatim and case-sensitively; null
     * or blank input gives false.
     */
    fun containsAnySegment(str: String?, segments: String?): Boolean {
        if (str.isNullOrBlank() || segments.isNullOrBlank()) {
            return false
        }
        val segmentList = segment(segments)
        if (segmentList.isEmpty()) {
            return false
        }
        for (segment in segmentList) {
            if (segment.content.isNullOrBlank()) {
                continue
            }
            if (str.contains(segment.content!!)) {
                return true
            }
        }
        return false
    }

    /**
     * Returns the spans between separators (a space or any symbolChars entry) with their content;
     * runs of separators yield no span, and empty content yields an empty list.
     */
    fun segment(content: String): ArrayList<SegmentationInfo> {
        val indexPairs = indexesOf(content, " ")
        symbolChars.forEach { symbol ->
            val pairs = indexesOf(content, symbol.toString())
            indexPairs.addAll(pairs)
        }
        // The walk below needs separators in ascending start order.
        if (indexPairs.size > 1) {
            indexPairs.sortWith(SegmentStartComparator())
        }
        var startIndex = 0
        var endIndex = 0
        var segment: SegmentationInfo?
        val segmentList = ArrayList<SegmentationInfo>()
        for (indexPair in indexPairs) {
            startIndex = indexPair.first
            // endIndex is the end of the last separator taken; a separator starting there extends
            // the run, a later one closes a span, and an earlier, overlapping one is skipped. E.g.
            // "a, b": ',' at 1 cuts "a" (0,1), ' ' at 2 moves endIndex to 3, and the tail gives
            // "b" (3,4).
            if (endIndex == startIndex) {
                endIndex = startIndex + indexPair.second
            } else if (endIndex in 0..<startIndex) {
                segment = SegmentationInfo(
                    endIndex,
                    startIndex,
                    content.substring(endIndex, startIndex),
                )
                segmentList.add(segment)
                endIndex = indexPair.second + startIndex
            }
        }
        // 将剩下的字符添加到分词表里
        if (startIndex < content.length) {
            // The tail starts at the end of the last separator. With no separator the whole
            // content is one segment.
            segment =
                SegmentationInfo(
                    endIndex,
                    content.length,
                    content.substring(endIndex, content.length)
                )
            // A trailing separator leaves an empty tail span, e.g. "a," adds (2, 2, ""), which
            // containsAnySegment skips as blank.
            segmentList.add(segment)
        }
        return segmentList
    }
}
