/*
 * This is a plain class, not a data class, so two instances with the same board are still unequal.
 */
package com.mobile.shannon.pax.entity.event

class StudyBoardSettingClickEvent(val board: String)
