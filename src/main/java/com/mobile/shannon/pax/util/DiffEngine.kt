package com.mobile.shannon.pax.util

/**
 * Character diff of an original text and its correction, as the correction views show it: each
 * piece of text kept, inserted or deleted.
 */
class DiffEngine {

    fun computeDiffs(oldText: String?, newText: String?): MutableList<TextDiff.Diff> =
        TextDiff.diff(oldText, newText, false).mapTo(ArrayList()) {
            val operation = when (it.type) {
                TextDiff.DiffType.equal -> TextDiff.Operation.EQUAL
                TextDiff.DiffType.insert -> TextDiff.Operation.INSERT
                TextDiff.DiffType.delete -> TextDiff.Operation.DELETE
            }
            TextDiff.Diff(operation, it.content)
        }

    /** Joins neighbouring pieces of the same operation into one and drops empty pieces. */
    fun cleanup(diffs: MutableList<TextDiff.Diff>) {
        var i = 0
        while (i < diffs.size) {
            if (diffs[i].text.isEmpty()) {
                diffs.removeAt(i)
            } else if (i > 0 && diffs[i - 1].operation == diffs[i].operation) {
                diffs[i - 1].text += diffs[i].text
                diffs.removeAt(i)
            } else {
                i++
            }
        }
    }
}
