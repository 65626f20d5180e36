/*
 * Reads the first row of a prepared word_table query into one WordTranslation, or null when the
 * query returns no rows. WordTranslationDaoImpl builds and binds the query and hands this Callable
 * to CoroutinesRoom.execute. The word column is read as text, and the info column is parsed from
 * JSON with Gson into a WordTranslationEntity.
 */
package app.data.dao

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import com.google.gson.Gson
import com.mobile.shannon.pax.entity.dictionary.WordTranslation
import com.mobile.shannon.pax.entity.dictionary.WordTranslationEntity
import java.util.concurrent.Callable

@Suppress("DEPRECATION")
public class SingleWordTranslationQuery(
  public val dao: WordTranslationDaoImpl,
  public val query: RoomSQLiteQuery,
) : Callable<WordTranslation?> {
  public override fun call(): WordTranslation? {
    val _tmpDao: WordTranslationDaoImpl = dao
    val _tmpDatabase: RoomDatabase = _tmpDao.__db
    val _tmpQuery: RoomSQLiteQuery = query
    val _queryResult: Cursor = DBUtil.query(_tmpDatabase, _tmpQuery, false, null)
    try {
      val _cursorIndexOfWord: Int = CursorUtil.getColumnIndexOrThrow(_queryResult, "word")
      val _cursorIndexOfInfo: Int = CursorUtil.getColumnIndexOrThrow(_queryResult, "info")
      val _result: WordTranslation?
      if (_queryResult.moveToFirst()) {
        val _tmpWord: String?
        if (_queryResult.isNull(_cursorIndexOfWord)) {
          _tmpWord = null
        } else {
          _tmpWord = _queryResult.getString(_cursorIndexOfWord)
        }
        val _tmpInfo: WordTranslationEntity?
        val _tmp: String?
        if (_queryResult.isNull(_cursorIndexOfInfo)) {
          _tmp = null
        } else {
          _tmp = _queryResult.getString(_cursorIndexOfInfo)
        }
        _tmpInfo = Gson().fromJson(_tmp, WordTranslationEntity::class.java)
        _result = WordTranslation(_tmpWord!!,_tmpInfo)
      } else {
        _result = null
      }
      return _result
    } finally {
      // Runs even if parsing throws, so the cursor is closed and the query returned to Room's pool
      // on every path.
      _queryResult.close()
      _tmpQuery.release()
    }
  }
}
