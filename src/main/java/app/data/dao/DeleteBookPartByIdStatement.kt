/*
 * Shared Room statement that deletes the book_part_content_table row whose id is bound to its one
 * parameter.
 */
package app.data.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class DeleteBookPartByIdStatement(
  database: RoomDatabase,
) : SharedSQLiteStatement(database) {
  override fun createQuery(): String = "DELETE FROM book_part_content_table WHERE id == ?"
}
