package com.mobile.shannon.base.entity

/**
 * Holds the fields of an error body, with a nested Extension whose three text fields may be null.
 */
data class DataErrorResponse(
    val detail: String,
    val type: String,
    val title: String,
    val status: Int,
    val code: Int,
    val extension: Extension
) {
  data class Extension(
      val msg: String?,
      val instance: String?,
      val source: String?
  )
}
