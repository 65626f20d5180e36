/*
 * Keeps a shared, mutable cache of exam types fetched through StudyController.
 * unSelectedExamResources reads only that cache, so it stays empty until initExamResourceInfoList
 * has stored a list.
 */
package com.mobile.shannon.pax.entity.study

import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.exam.ExamTypeEntity

object ExamResourceHelper {
    var mExamInfoList: List<ExamTypeEntity>? = null

    suspend fun initExamResourceInfoList(callback: ((List<ExamTypeEntity>) -> Unit)? = null) {
        val examResourceInfoList: List<ExamTypeEntity>? = mExamInfoList
        // A null or empty cache triggers a fetch, so an empty list is fetched again on each call.
        if (examResourceInfoList.isNullOrEmpty()) {
            StudyController.examResourceList { list ->
                mExamInfoList = list
                callback?.invoke(list)
            }
        } else {
            callback?.invoke(examResourceInfoList)
        }
    }

    val unSelectedExamResources: List<ExamTypeEntity>
        get() {
            val list = mutableListOf<ExamTypeEntity>()
            val examResourceInfoList = mExamInfoList
            if (examResourceInfoList.isNullOrEmpty()) return list
            // Keeps entries whose tag is not yet on the study board, in cache order.
            examResourceInfoList.forEach { entity ->
                if (!StudyController.hasAddedStudyBoardItem(entity.tag)) {
                    list.add(entity)
                }
            }
            return list
        }
}
