/*
 * Runs a prepared query on the exam DAO's database and builds at most one MultipleChoiceEntity
 * from the first result row, returning it as an ExamEntity. The id and both titles are read as
 * nullable text. questions and examInfo are JSON decoded by the DAO's converter, and subject and
 * hint are set after construction. With no rows the call returns null, and rows after the first
 * are ignored. The cursor and query are released in finally before the value is returned.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.mobile.shannon.pax.entity.exam.ExamEntity;
import com.mobile.shannon.pax.entity.exam.MultipleChoiceEntity;

import java.util.List;
import java.util.concurrent.Callable;

public final class SingleMultipleChoiceQuery implements Callable<ExamEntity> {
  public final RoomSQLiteQuery $query;

  public final ExamDaoImpl dao;

  public SingleMultipleChoiceQuery(final ExamDaoImpl tthis, RoomSQLiteQuery $query) {
    this.dao = tthis;
    this.$query = $query;
  }

  @Override
  public ExamEntity call() throws Exception {
    // Starts as null, so an empty result returns null instead of throwing.
    ExamEntity returnValue = null;
    // The cursor comes directly from the database with no in-memory copy and no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(this.dao.database, this.$query, false, null);
    try {
      // Column lookups happen before any row is checked, so a missing column throws even when the
      // result is empty.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitleEn = CursorUtil.getColumnIndexOrThrow(_cursor, "titleEn");
      final int _cursorIndexOfTitleZh = CursorUtil.getColumnIndexOrThrow(_cursor, "titleZh");
      final int _cursorIndexOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "questions");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfHint = CursorUtil.getColumnIndexOrThrow(_cursor, "hint");
      final int _cursorIndexOfExamInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "examInfo");
      // moveToFirst is false for an empty cursor, which leaves returnValue null. With three
      // matching rows, only the first is converted into an entity.
      if (_cursor.moveToFirst()) {
        final MultipleChoiceEntity _result;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpTitleEn;
        if (_cursor.isNull(_cursorIndexOfTitleEn)) {
          _tmpTitleEn = null;
        } else {
          _tmpTitleEn = _cursor.getString(_cursorIndexOfTitleEn);
        }
        final String _tmpTitleZh;
        if (_cursor.isNull(_cursorIndexOfTitleZh)) {
          _tmpTitleZh = null;
        } else {
          _tmpTitleZh = _cursor.getString(_cursorIndexOfTitleZh);
        }
        final String _tmpQuestions;
        if (_cursor.isNull(_cursorIndexOfQuestions)) {
          _tmpQuestions = null;
        } else {
          _tmpQuestions = _cursor.getString(_cursorIndexOfQuestions);
        }
        // The raw questions text, or null for a NULL column, is decoded into the list the
        // constructor needs.
        final List _tmpQuestions_1 = this.dao.converter.jsonToMultipleChoiceList(_tmpQuestions);
        _result = new MultipleChoiceEntity(_tmpId,_tmpTitleEn,_tmpTitleZh,_tmpQuestions_1);
        final String _tmpSubject;
        if (_cursor.isNull(_cursorIndexOfSubject)) {
          _tmpSubject = null;
        } else {
          _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
        }
        // subject and hint are applied through setters because the constructor takes only id,
        // titles and questions.
        _result.setSubject(_tmpSubject);
        final String _tmpHint;
        if (_cursor.isNull(_cursorIndexOfHint)) {
          _tmpHint = null;
        } else {
          _tmpHint = _cursor.getString(_cursorIndexOfHint);
        }
        _result.setHint(_tmpHint);
        final String _tmpExamInfo;
        if (_cursor.isNull(_cursorIndexOfExamInfo)) {
          _tmpExamInfo = null;
        } else {
          _tmpExamInfo = _cursor.getString(_cursorIndexOfExamInfo);
        }
        // examInfo is decoded from JSON, or from null when the column is NULL, before being set on
        // the entity.
        _result.setExamInfo(this.dao.converter.jsonToExamInfo(_tmpExamInfo));
        returnValue = _result;
      }
    } finally {
      // The entity is fully built from cursor data before the cursor closes. Releasing the query
      // returns it to Room's pool, so this instance's query is not reusable afterwards.
      _cursor.close();
      this.$query.release();
    }
    return returnValue;
  }
}
