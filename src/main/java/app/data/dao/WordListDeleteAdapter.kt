/*
 * Room deletion adapter that removes a WordList row from word_list_table by matching its id, the
 * only value it binds.
 */
package app.data.dao

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.mobile.shannon.pax.entity.word.WordList

class WordListDeleteAdapter(
  database: RoomDatabase,
) : EntityDeletionOrUpdateAdapter<WordList>(database) {
  override fun createQuery(): String = "DELETE FROM `word_list_table` WHERE `id` = ?"

  override fun bind(statement: SupportSQLiteStatement, entity: WordList) {
    statement.bindLong(1, entity.id.toLong())
  }
}
