/*
 * Computes a word-level or character-level diff between two texts using a
 * longest-common-subsequence table. diff splits both texts and fills LCS lengths in two rolling
 * rows while recording a direction for each cell in path. It then hands path to
 * DiffBacktrackAction, which starts at the bottom-right corner and collects raw pairs in original
 * order; these are converted to DiffResult.
 */
package com.mobile.shannon.pax.util

import kotlin.jvm.internal.Ref

object TextDiff {
    /**
     * These strings are only compared for equality against path cells.
     */
    enum class EditDirection(val rawValue: String) {
        diagonal("\u2196\ufe0e"),
        vertical("↑"),
        horizontal("←"),
    }

    enum class DiffType {
        equal,
        delete,
        insert,
    }

    data class DiffResult(val type: DiffType, val content: String)

    /** What a piece of a character diff does to the old text. */
    enum class Operation { DELETE, INSERT, EQUAL }

    /** One piece of a character diff: its operation and its text. */
    data class Diff(var operation: Operation?, var text: String)

    @JvmStatic
    fun diff(oldText: String?, newText: String?, splitByWord: Boolean): ArrayList<DiffResult> {
        /**
         * Null or blank input becomes empty; with splitByWord, splitting an empty string still
         * yields one empty token, so m or n is 1, not 0.
         */
        val oldTextNonNull = oldText?.takeIf { it.isNotBlank() } ?: ""
        val newTextNonNull = newText?.takeIf { it.isNotBlank() } ?: ""
        val array1 = if (splitByWord) oldTextNonNull.trim().split(" ") else oldTextNonNull.map { it.toString() }
        val array2 = if (splitByWord) newTextNonNull.trim().split(" ") else newTextNonNull.map { it.toString() }
        val diffs: ArrayList<DiffResult> = arrayListOf()

        val m = array1.size
        val n = array2.size

        // Two rolling rows of LCS lengths
        val fc = MutableList(2) { MutableList(n + 1) { 0 } }

        val path = MutableList(m + 1) { MutableList(n + 1) { "" } }

        for (i in 1..m) {
            // Row i is kept at index i % 2 and row i-1 at the other index; for i=1 the current row
            // is fc[1] and fc[0] still holds all zeros.
            val iUse = if (i % 2 == 0) 0 else 1
            val iPre = if (iUse == 1) 0 else 1
            for (j in 1..n) {
                if (array1[i - 1] == array2[j - 1]) {
                    fc[iUse][j] = fc[iPre][j - 1] + 1
                    path[i][j] = EditDirection.diagonal.rawValue
                } else if (fc[iPre][j] > fc[iUse][j - 1]) {
                    fc[iUse][j] = fc[iPre][j]
                    path[i][j] = EditDirection.vertical.rawValue
                } else {
                    fc[iUse][j] = fc[iUse][j - 1]
                    path[i][j] = EditDirection.horizontal.rawValue
                }
            }
        }

        val rawDiffs = ArrayList<List<Any>>()
        val pathDiffs = Ref.ObjectRef<Action?>()
        val diffBacktrack = DiffBacktrackAction(array1, array2, path, pathDiffs, rawDiffs)
        pathDiffs.element = diffBacktrack
        diffBacktrack(array1.size, array2.size)

        /**
         * Pairs whose elements have unexpected types are skipped instead of throwing.
         */
        rawDiffs.forEach {
            val type = it[0] as? DiffType
            val content = it[1] as? String
            if (type != null && content != null) {
                diffs.add(DiffResult(type, content))
            }
        }
        return diffs
    }
}
