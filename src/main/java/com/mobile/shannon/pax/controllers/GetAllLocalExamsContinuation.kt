package com.mobile.shannon.pax.controllers

/**
 * StudyController.getAllLocalExams——本地已保存试卷列表
 */
suspend fun StudyController.getAllLocalExams() = getAllLocalExamsSuspend()
