/*
 * Asks for the StudyData at an index, and the callback may receive null.
 */
package com.mobile.shannon.pax.entity.event

import com.mobile.shannon.pax.entity.study.StudyData

data class QueryStudyDataEvent(val index: Int, val callback: (result: StudyData?) -> Unit)
