/*
 * Room access to book_part_content_table: stores BookPartContent with insert-or-replace, reads one
 * by id, and deletes one or all rows.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.mobile.shannon.pax.entity.read.BookPartContent

@Dao
interface BookPartContentDao
{
    // Basic CRUD
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertContent(content: BookPartContent)

    @Query("SELECT * FROM book_part_content_table WHERE id == :id")
    suspend fun getContentById(id: String): BookPartContent?

    @Query("DELETE FROM book_part_content_table")
    suspend fun deleteAllContents()

    // Returns how many rows were deleted, so 0 means no content had this id.
    @Query("DELETE FROM book_part_content_table WHERE id == :id")
    suspend fun deleteContentByIdWithToken(id: String): Int
}
