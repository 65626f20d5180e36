/*
 * Room row in book_part_content_table: text stored under a string id.
 */
package com.mobile.shannon.pax.entity.read

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "book_part_content_table")
data class BookPartContent(
        @PrimaryKey val id: String,
        val content: String
)
