/*
 * Room-style implementation of WordListDao over word_list_table, where each WordList is an Int id
 * plus its words held in one JSON text column. Inserts encode the words through
 * ExamConverters.entitiesToJson, and getWordListById decodes them with Gson, so an empty list is
 * stored as "" and read back as empty. Statements and adapters are built once in init from the
 * same database and reused. Each suspend method runs its work through CoroutinesRoom.execute, and
 * the writing ones wrap it in a database transaction.
 */
package app.data.dao

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement
import com.google.gson.Gson
import com.mobile.shannon.pax.entity.word.WordList
import java.util.concurrent.Callable

@Suppress("UNCHECKED_CAST", "DeprecatedCallableAddReplaceWith")
public class WordListDaoImpl(
  private val __db: RoomDatabase,
) : WordListDao {
  /**
   * Shared converter instance that turns the words list into the JSON string bound to the words
   * column.
   */
  private val __converters: ExamConverters = ExamConverters()

  private val __insertAdapterOfWordList: EntityInsertionAdapter<WordList>

  private val __deleteAdapterOfWordList: EntityDeletionOrUpdateAdapter<WordList>

  private val __updateAdapterOfWordList: EntityDeletionOrUpdateAdapter<WordList>

  private val __preparedStmtOfDeleteContentById: SharedSQLiteStatement

  private val __preparedStmtOfDeleteAllContents: SharedSQLiteStatement

  init {
    this.__insertAdapterOfWordList = object : EntityInsertionAdapter<WordList>(__db) {
      override fun createQuery(): String =
          "INSERT OR REPLACE INTO `word_list_table` (`id`,`words`) VALUES (?,?)"

      override fun bind(statement: SupportSQLiteStatement, entity: WordList) {
        // Binding order follows the column list: index 1 is the id, index 2 the encoded words.
        statement.bindLong(1, entity.id.toLong())
        val _tmpWords: List<String> = entity.words
        val _tmp: String = __converters.entitiesToJson(_tmpWords)
        statement.bindString(2, _tmp)
      }
    }
    this.__deleteAdapterOfWordList = WordListDeleteAdapter(__db)
    this.__updateAdapterOfWordList = object : EntityDeletionOrUpdateAdapter<WordList>(__db) {
      override fun createQuery(): String =
          "UPDATE OR ABORT `word_list_table` SET `id` = ?,`words` = ? WHERE `id` = ?"

      override fun bind(statement: SupportSQLiteStatement, entity: WordList) {
        statement.bindLong(1, entity.id.toLong())
        val _tmpWords: List<String> = entity.words
        val _tmp: String = __converters.entitiesToJson(_tmpWords)
        statement.bindString(2, _tmp)
        statement.bindLong(3, entity.id.toLong())
      }
    }
    // Both shared statements act on book_part_content_table, deleting one row by id or all rows.
    this.__preparedStmtOfDeleteContentById = DeleteBookPartByIdStatement(__db)
    this.__preparedStmtOfDeleteAllContents = DeleteAllBookPartsStatement(__db)
  }

  override suspend fun insertWordList(entity: WordList): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    override fun call() {
      // setTransactionSuccessful must run before endTransaction; if insert throws, the finally
      // block ends the transaction without it and the write is rolled back.
      __db.beginTransaction()
      try {
        __insertAdapterOfWordList.insert(entity)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  override suspend fun getWordListById(id: Int): WordList? {
    val _sql: String = "SELECT * FROM word_list_table WHERE id == ?"
    // Acquires a pooled query with one bind slot; it is released in the finally block after the
    // cursor closes.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id.toLong())
    val _cancellationSignal: CancellationSignal? = DBUtil.createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal!!, object : Callable<WordList?> {
      override fun call(): WordList? {
        val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfWords: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "words")
          val _result: WordList?
          if (_cursor.moveToFirst()) {
            val _tmpId: Int
            _tmpId = _cursor.getInt(_cursorIndexOfId)
            val _tmpWords: List<String>
            val _tmp: String?
            if (_cursor.isNull(_cursorIndexOfWords)) {
              _tmp = null
            } else {
              _tmp = _cursor.getString(_cursorIndexOfWords)
            }
            // A missing or blank column reads as an empty word list
            if (_tmp.isNullOrBlank()) {
              _tmpWords = emptyList()
            } else {
              _tmpWords = Gson().fromJson(_tmp, StringListToken().type)
            }
            _result = WordList(_tmpId,_tmpWords)
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  override suspend fun deleteContentById(id: Int): Int = CoroutinesRoom.execute(__db, true,
      object : Callable<Int> {
    override fun call(): Int {
      // The shared statement is acquired for each call and released in finally so the next call
      // can reuse it.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteContentById.acquire()
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id.toLong())
      __db.beginTransaction()
      try {
        // executeUpdateDelete returns the number of rows deleted, which is 0 when no row had this
        // id.
        val _result: Int = _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
        return _result
      } finally {
        __db.endTransaction()
        __preparedStmtOfDeleteContentById.release(_stmt)
      }
    }
  })
}
