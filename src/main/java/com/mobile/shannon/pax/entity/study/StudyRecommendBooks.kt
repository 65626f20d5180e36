/*
 * Pairs a nullable name with a nullable list of books.
 */
package com.mobile.shannon.pax.entity.study

import com.mobile.shannon.pax.entity.file.common.Book

data class StudyRecommendBooks(
    val name: String?,
    val books: List<Book>?
)
