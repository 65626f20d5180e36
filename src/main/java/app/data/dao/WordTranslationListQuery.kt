/*
 * Reads every row of a prepared word_table query into a list of WordTranslation for
 * WordTranslationDaoImpl.findWordsIn, with CoroutinesRoom.execute calling it off the caller's
 * thread. For each row the word is read as text and the info column is parsed from JSON with Gson
 * into a WordTranslationEntity.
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
public class WordTranslationListQuery(
  public val dao: WordTranslationDaoImpl,
  public val query: RoomSQLiteQuery,
) : Callable<List<WordTranslation>> {
  public override fun call(): List<WordTranslation> {
    val _tmpDao: WordTranslationDaoImpl = dao
    val _tmpDatabase: RoomDatabase = _tmpDao.__db
    val _tmpQuery: RoomSQLiteQuery = query
    val _queryResult: Cursor = DBUtil.query(_tmpDatabase, _tmpQuery, false, null)
    try {
      val _cursorIndexOfWord: Int = CursorUtil.getColumnIndexOrThrow(_queryResult, "word")
      val _cursorIndexOfInfo: Int = CursorUtil.getColumnIndexOrThrow(_queryResult, "info")
      // Sized to the row count up front, so adding rows never grows the list; a query with no rows
      // gives an empty list, not null.
      val _result: MutableList<WordTranslation> = ArrayList<WordTranslation>(_queryResult.getCount())
      while (_queryResult.moveToNext()) {
        val _item: WordTranslation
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
        _item = WordTranslation(_tmpWord!!,_tmpInfo)
        _result.add(_item)
      }
      return _result
    } finally {
      // Inside finally, so the cursor is closed and the query returned to Room's pool even if a
      // row fails to parse.
      _queryResult.close()
      _tmpQuery.release()
    }
  }
}
