/*
 * Fetches the user's "my" read marks for a text range, fills three shared Ref boxes by mark type,
 * then runs updateUI.
 */
package com.mobile.shannon.pax.dictionary

import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.read.ReadMark
import kotlin.jvm.internal.Ref

suspend fun loadSentenceMarks(
    readId: String,
    readType: String,
    startIndex: Int,
    endIndex: Int,
    position: Int?,
    mMyThought: Ref.ObjectRef<ReadMark?>,
    mMyHighlightMark: Ref.ObjectRef<ReadMark?>,
    mMyQuestion: Ref.ObjectRef<ReadMark?>,
    updateUI: () -> Unit
) {
    ReadController.queryReadMarks(readId, readType, "my", startIndex, endIndex, position) { readMarks ->
        mMyThought.element = readMarks.marks?.firstOrNull { it.type == "thought" }
        mMyHighlightMark.element = readMarks.marks?.firstOrNull { it.type == "highlight" }
        mMyQuestion.element = readMarks.marks?.firstOrNull { it.type == "question" }
        updateUI.invoke()
    }
}
