/*
 * Request body holding a nullable type and a nullable tag for a study board.
 */
package com.mobile.shannon.pax.entity.study

data class StudyBoardRequest(val type: String?, val tag: String?)
