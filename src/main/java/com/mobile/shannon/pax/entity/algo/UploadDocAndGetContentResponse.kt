/*
 * Holds one nullable content string.
 */
package com.mobile.shannon.pax.entity.algo

data class UploadDocAndGetContentResponse(val content: String?)
