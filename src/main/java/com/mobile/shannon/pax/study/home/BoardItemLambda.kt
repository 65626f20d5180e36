/*
 * Acts as an (Int, String) callback for a board item. Only choice 0 does anything: it reloads the
 * fragment with the board's tag, which is null when the board is null. The string is ignored.
 */
package com.mobile.shannon.pax.study.home

import com.mobile.shannon.pax.entity.exam.StudyBoardItem

class BoardItemLambda(
    private val fragment: ExerciseFragment,
    private val board: StudyBoardItem?
) : (Int, String) -> Unit {
    override fun invoke(p1: Int, p2: String) {
        when (p1) {
            0 -> {
                fragment.showLoadingThenRefresh(board?.tag,false)
            }
            else -> {
            }
        }
    }
}
