/*
 * Runs a prepared Room query on the exam DAO's database and turns each result row into a
 * ListeningEntity, returned as a list of ExamEntity. Plain text columns are read with null checks.
 * The nodes and examInfo columns hold JSON that the DAO's converter turns into a node list and an
 * exam-info object. The cursor and the pooled query are both released when the call ends, whether
 * it returns or throws, so after the first call the query has already gone back to Room's pool.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.mobile.shannon.pax.entity.exam.ExamEntity;
import com.mobile.shannon.pax.entity.exam.ListeningEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ListeningListQuery implements Callable<List<ExamEntity>> {
  public final RoomSQLiteQuery $query;

  public final ExamDaoImpl dao;

  public ListeningListQuery(final ExamDaoImpl tthis, RoomSQLiteQuery $query) {
    this.dao = tthis;
    this.$query = $query;
  }

  @Override
  public List<ExamEntity> call() throws Exception {
    // maybeCopy is false and no cancellation signal is passed, so rows are read from the cursor
    // returned by the database without first being copied into memory.
    final Cursor _cursor = DBUtil.query(this.dao.database, this.$query, false, null);
    try {
      // Each column index is looked up by name once, before the loop. A result set lacking any of
      // these seven columns throws here, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "audio");
      final int _cursorIndexOfNodes = CursorUtil.getColumnIndexOrThrow(_cursor, "nodes");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfHint = CursorUtil.getColumnIndexOrThrow(_cursor, "hint");
      final int _cursorIndexOfExamInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "examInfo");
      // getCount presizes the list. An empty result set skips the loop and returns an empty list,
      // not null.
      final List<ExamEntity> _result = new ArrayList<ExamEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ListeningEntity _item;
        final String _tmpId;
        // A SQL NULL in any text column becomes a Java null rather than an empty string.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpAudio;
        if (_cursor.isNull(_cursorIndexOfAudio)) {
          _tmpAudio = null;
        } else {
          _tmpAudio = _cursor.getString(_cursorIndexOfAudio);
        }
        final String _tmpNodes;
        if (_cursor.isNull(_cursorIndexOfNodes)) {
          _tmpNodes = null;
        } else {
          _tmpNodes = _cursor.getString(_cursorIndexOfNodes);
        }
        // The converter receives the raw nodes text, which is null when the column is NULL, and
        // its list goes into the constructor with id, title and audio.
        final List _tmpNodes_1 = this.dao.converter.jsonToListeningNodeList(_tmpNodes);
        _item = new ListeningEntity(_tmpId,_tmpTitle,_tmpAudio,_tmpNodes_1);
        // subject, hint and examInfo are not constructor arguments, so they are applied through
        // setters once the entity exists.
        final String _tmpSubject;
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _tmpSubject = null;
        } else {
          _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        }
        _item.setSubject(_tmpSubject);
        final String _tmpHint;
        if (_cursor.isNull(_cursorIndexOfHint)) {
          _tmpHint = null;
        } else {
          _tmpHint = _cursor.getString(_cursorIndexOfHint);
        }
        _item.setHint(_tmpHint);
        final String _tmpExamInfo;
        if (_cursor.isNull(_cursorIndexOfExamInfo)) {
          _tmpExamInfo = null;
        } else {
          _tmpExamInfo = _cursor.getString(_cursorIndexOfExamInfo);
        }
        // examInfo is decoded from JSON by the same converter before it is set. A NULL column
        // passes null to jsonToExamInfo.
        _item.setExamInfo(this.dao.converter.jsonToExamInfo(_tmpExamInfo));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both steps sit in finally, so a failed column lookup or conversion still closes the cursor
      // and returns the query object to Room's pool.
      _cursor.close();
      this.$query.release();
    }
  }
}
