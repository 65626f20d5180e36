/*
 * Asks for the whole paper report list in one page: offset 0, limit Int.MAX_VALUE.
 */
package com.mobile.shannon.pax.controllers

class GetPaperCheckResultsCoroutine {
    suspend operator fun invoke() = UserController.service.getPaperReportList("user", 0, Int.MAX_VALUE)
}
