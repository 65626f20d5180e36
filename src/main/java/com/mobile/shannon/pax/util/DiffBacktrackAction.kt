/*
 * Walks back through the direction table built by TextDiff.diff and turns it into an ordered list
 * of [DiffType, text] pairs. Each call for cell (m, n) first recurses through the shared pathDiffs
 * reference to the predecessor cell, then appends its own entry, so diffs fills from the start of
 * both sequences. pathDiffs must already hold this action before the first call, or only the last
 * entry is added.
 */
package com.mobile.shannon.pax.util

import com.mobile.shannon.pax.util.TextDiff.DiffType
import com.mobile.shannon.pax.util.TextDiff.EditDirection
import kotlin.jvm.internal.Ref

typealias Action = (Int, Int) -> Unit

class DiffBacktrackAction(
    private val array1: List<String>,
    private val array2: List<String>,
    private val path: MutableList<MutableList<String>>,
    private val pathDiffs: Ref.ObjectRef<Action?>,
    private val diffs: MutableList<List<Any>>
) : Action {
    override fun invoke(m: Int, n: Int) {
        val insert = DiffType.insert
        val delete = DiffType.delete

        when {
            // Once either index is zero, the rest of the other list is all deletions or all
            // insertions; for m=2, n=0 this adds delete array1[0], then delete array1[1].
            m == 0 || n == 0 -> {
                if (m != 0) {
                    array1.subList(0, m).forEach { text ->
                        diffs.add(listOf(delete, text))
                    }
                }
                if (n != 0) {
                    array2.subList(0, n).forEach { text ->
                        diffs.add(listOf(insert, text))
                    }
                }
            }

            // For m, n >= 1 every cell was set by the diff loop, so one of these three branches
            // always matches.
            path[m][n] == EditDirection.diagonal.rawValue -> {
                pathDiffs.element?.invoke(m - 1, n - 1)
                diffs.add(
                    listOf(
                        DiffType.equal,
                        array1[m - 1]
                    )
                )
            }

            path[m][n] == EditDirection.vertical.rawValue -> {
                pathDiffs.element?.invoke(m - 1, n)
                diffs.add(
                    listOf(
                        DiffType.delete,
                        array1[m - 1]
                    )
                )
            }

            path[m][n] == EditDirection.horizontal.rawValue -> {
                pathDiffs.element?.invoke(m, n - 1)
                diffs.add(
                    listOf(
                        DiffType.insert,
                        array2[n - 1]
                    )
                )
            }
        }
    }
}
