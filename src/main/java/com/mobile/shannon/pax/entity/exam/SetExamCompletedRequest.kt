/*
 * Request data setting an exam's completed flag by id and tag, defaulting false.
 */
package com.mobile.shannon.pax.entity.exam

data class SetExamCompletedRequest(val id: String?, val tag: String?, val is_completed: Boolean = false)
