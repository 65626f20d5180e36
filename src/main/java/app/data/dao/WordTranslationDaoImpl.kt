/*
 * Room implementation of WordTranslationDao over word_table, whose columns are word and info.
 * Writes go through an insertion adapter that binds the word and the Gson JSON of info. Reads
 * build a RoomSQLiteQuery, bind its arguments, and pass it inside a WordTranslationListQuery or
 * SingleWordTranslationQuery to CoroutinesRoom.execute, which runs it off the caller's thread.
 * Those query classes read __db back from this object, so the field has to stay visible to them.
 */
package app.data.dao

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil
import androidx.sqlite.db.SupportSQLiteStatement
import com.google.gson.Gson
import com.mobile.shannon.pax.entity.dictionary.WordTranslation
import java.util.concurrent.Callable

public class WordTranslationDaoImpl(
  public val __db: RoomDatabase,
) : WordTranslationDao {
  public val __entityConverter: WordTranslationEntityConverter = WordTranslationEntityConverter()

  /**
   * Binds parameter 1 to the word, or null if absent, and parameter 2 to the JSON of info; because
   * of OR REPLACE, a row that conflicts with the new one is replaced instead of failing the
   * insert.
   */
  public val __insertAdapterOfWordTranslation: EntityInsertionAdapter<WordTranslation> =
      object : EntityInsertionAdapter<WordTranslation>(__db) {
    public override fun createQuery(): String =
        "INSERT OR REPLACE INTO `word_table` (`word`,`info`) VALUES (?,?)"

    public override fun bind(statement: SupportSQLiteStatement, entity: WordTranslation) {
      if (entity.word == null) {
        statement.bindNull(1)
      } else {
        statement.bindString(1, entity.word)
      }
      val _tmp: String = Gson().toJson(entity.info)
      statement.bindString(2, _tmp)
    }
  }

  private val __deleteAdapterOfWordTranslation: EntityDeletionOrUpdateAdapter<WordTranslation> =
      object : EntityDeletionOrUpdateAdapter<WordTranslation>(__db) {
    public override fun createQuery(): String =
        "DELETE FROM `word_table` WHERE `word` = ?"

    public override fun bind(statement: SupportSQLiteStatement, entity: WordTranslation) {
      if (entity.word == null) {
        statement.bindNull(1)
      } else {
        statement.bindString(1, entity.word)
      }
    }
  }

  /**
   * The word is bound twice, at 1 as the new value and at 3 for the WHERE clause, so an entity
   * with word "cat" rewrites the row whose word is "cat"; OR ABORT undoes this statement's changes
   * on a conflict.
   */
  private val __updateAdapterOfWordTranslation: EntityDeletionOrUpdateAdapter<WordTranslation> =
      object : EntityDeletionOrUpdateAdapter<WordTranslation>(__db) {
    public override fun createQuery(): String =
        "UPDATE OR ABORT `word_table` SET `word` = ?,`info` = ? WHERE `word` = ?"

    public override fun bind(statement: SupportSQLiteStatement, entity: WordTranslation) {
      if (entity.word == null) {
        statement.bindNull(1)
      } else {
        statement.bindString(1, entity.word)
      }
      val _tmp: String = Gson().toJson(entity.info)
      statement.bindString(2, _tmp)
      if (entity.word == null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, entity.word)
      }
    }
  }

  public override suspend fun findWordsIn(wordList: ArrayList<String>): List<WordTranslation> {
    val _stringBuilder: StringBuilder = StringUtil.newStringBuilder()
    _stringBuilder.append("SELECT * FROM word_table WHERE word IN (")
    val _inputSize: Int = wordList.size
    // Appends one placeholder per list element, so three words give "IN (?,?,?)", bound below at
    // indexes 1 to 3; a null item never matches, since word = NULL is not true in SQL.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize)
    var _argIndex: Int = 1
    for (_item: String? in wordList) {
      if (_item == null) {
        _statement.bindNull(_argIndex)
      } else {
        _statement.bindString(_argIndex, _item)
      }
      _argIndex++
    }
    val _cancellationSignal: CancellationSignal? = DBUtil.createCancellationSignal()
    // false means no transaction is opened for this read; the cancellation signal lets a cancelled
    // coroutine stop the running query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal!!, WordTranslationListQuery(this, _statement))
  }

  public override suspend fun insertAll(wordTranslations: List<WordTranslation>): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      // The whole batch runs in one transaction: setTransactionSuccessful is reached only if every
      // row inserts, and endTransaction in finally then commits or otherwise rolls back, so a
      // failing row leaves none of the batch stored.
      __db.beginTransaction()
      try {
        __insertAdapterOfWordTranslation.insert(wordTranslations)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun insertWord(wordTranslation: WordTranslation): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertAdapterOfWordTranslation.insert(wordTranslation)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun findWordIgnoreCase(word: String): WordTranslation? {
    // SQLite's built-in lower() folds only ASCII letters, so "Word" finds "word", but accented
    // capitals may not match their lower-case forms.
    val _sql: String = "SELECT * FROM word_table WHERE lower(word) == lower(?)"
    val _argCount: Int = 1
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    if (word == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, word)
    }
    val _cancellationSignal: CancellationSignal? = DBUtil.createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal!!, SingleWordTranslationQuery(this, _statement))
  }
}
