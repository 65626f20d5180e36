/*
 * Room access to book_table: insert-or-replace, read all Book rows or one by bookId, and delete
 * one or every Book, all as suspend calls.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.mobile.shannon.pax.entity.file.common.Book

@Dao
interface BookDao
{
    // Basic CRUD
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBook(book: Book)

    @Query("SELECT * FROM book_table")
    suspend fun getAllBooks(): List<Book>

    @Query("SELECT * FROM book_table WHERE bookId == :id")
    suspend fun getBookById(id: String): Book?

    @Query("DELETE FROM book_table")
    suspend fun deleteAllBooks()

    // Room matches the row to delete by the Book's primary key.
    @Delete
    suspend fun deleteBook(book: Book)
}
