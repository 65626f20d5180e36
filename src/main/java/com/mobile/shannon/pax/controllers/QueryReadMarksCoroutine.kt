/*
 * Passes all ten nullable read-mark query parameters unchanged, in the same order, to
 * ReadController's API, and returns that call's result as is.
 */
package com.mobile.shannon.pax.controllers

suspend fun queryReadMarksCoroutine(
    readId: String?, readType: String?, filter: String?, startIndex: Int?,
    endIndex: Int?, listPosition: Int?, searchContent: String?,
    start: Int?, limit: Int?, type: String?
) = ReadController.api.queryReadMarks(
    readId, readType, filter, startIndex,
    endIndex, listPosition, searchContent, start, limit, type
)
