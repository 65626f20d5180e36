/*
 * Room access to word_table, whose rows pair a word with its translation info: batch or single
 * insert-or-replace, lookup of many words at once, and lookup of one word without regard to case.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.mobile.shannon.pax.entity.dictionary.WordTranslation

@Dao
interface WordTranslationDao
{
    @Query("SELECT * FROM word_table WHERE word IN (:wordList)")
    suspend fun findWordsIn(wordList: ArrayList<String>): List<WordTranslation>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(wordTranslations: List<WordTranslation>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWord(wordTranslation: WordTranslation)

    @Query("SELECT * FROM word_table WHERE lower(word) == lower(:word)")
    suspend fun findWordIgnoreCase(word: String): WordTranslation?
}
