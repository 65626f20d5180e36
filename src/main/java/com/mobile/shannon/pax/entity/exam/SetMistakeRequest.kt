/*
 * Request data pairing an action string with an id and mistake question numbers.
 */
package com.mobile.shannon.pax.entity.exam

data class SetMistakeRequest(val id: String?, val action: String?, val mistake_questions: List<Int>?)
