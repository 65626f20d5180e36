/*
 * Room entity kept in word_list_table and keyed by id. Room cannot store the List of words unless
 * the listed type converter turns it into a single column value.
 */
package com.mobile.shannon.pax.entity.word

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import app.data.dao.WordTranslationEntityConverter

@Entity(tableName = "word_list_table")
@TypeConverters(WordTranslationEntityConverter::class)
data class WordList(@PrimaryKey val id: Int, val words: List<String>)
