package com.mobile.shannon.pax.controllers

/**
 * StudyController.getStudyRecommendBooks——书籍推荐列表
 */
suspend fun getStudyRecommendBooksSuspend() = StudyController.apiService.getRecommendBookList()
