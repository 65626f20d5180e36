/*
 * Room access to word_list_table: inserts or replaces a WordList and reads one by its integer id;
 * deleteContentById returns the count of rows it deleted.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.mobile.shannon.pax.entity.word.WordList

@Dao
interface WordListDao
{
    // Basic CRUD
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWordList(wordList: WordList)

    @Query("SELECT * FROM word_list_table WHERE id == :id")
    suspend fun getWordListById(id: Int): WordList?

    @Query("DELETE FROM book_part_content_table WHERE id == :id")
    suspend fun deleteContentById(id: Int): Int
}
