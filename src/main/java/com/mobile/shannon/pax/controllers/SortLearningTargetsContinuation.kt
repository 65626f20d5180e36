/*
 * Wraps the given keys, in their list order, into one SortLearningTargetRequest and sends it
 * through the study API service.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.study.SortLearningTargetRequest

suspend fun sortLearningTargetsContinuation(keys: List<String>) = StudyController.apiService.sortLearningTargets(SortLearningTargetRequest(keys))
