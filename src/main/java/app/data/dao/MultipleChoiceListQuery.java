/*
 * Reads every row of a prepared Room query on the exam DAO's database into MultipleChoiceEntity
 * objects and returns them as a list of ExamEntity. The id, English title and Chinese title are
 * nullable text. The questions column is JSON that the DAO's converter turns into a list and
 * passes to the constructor. subject, hint and the JSON-decoded examInfo are set afterwards. The
 * cursor is closed and the query released in finally, on success or failure alike.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.mobile.shannon.pax.entity.exam.ExamEntity;
import com.mobile.shannon.pax.entity.exam.MultipleChoiceEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class MultipleChoiceListQuery implements Callable<List<ExamEntity>> {
  /**
   * A pooled query with its arguments already bound. It is released back to Room's pool at the end
   * of call, so it must not be used after that.
   */
  public final RoomSQLiteQuery $query;

  /**
   * Supplies the database handle and the converter used for the JSON columns.
   */
  public final ExamDaoImpl dao;

  public MultipleChoiceListQuery(final ExamDaoImpl tthis, RoomSQLiteQuery $query) {
    this.dao = tthis;
    this.$query = $query;
  }

  @Override
  public List<ExamEntity> call() throws Exception {
    // The cursor is taken directly from the database with no in-memory copy and no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(this.dao.database, this.$query, false, null);
    try {
      // Each name is resolved to an index once. A missing column throws before the loop starts, so
      // no partial list is returned.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitleEn = CursorUtil.getColumnIndexOrThrow(_cursor, "titleEn");
      final int _cursorIndexOfTitleZh = CursorUtil.getColumnIndexOrThrow(_cursor, "titleZh");
      final int _cursorIndexOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "questions");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
      final int _cursorIndexOfHint = CursorUtil.getColumnIndexOrThrow(_cursor, "hint");
      final int _cursorIndexOfExamInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "examInfo");
      // The list is presized from the row count. Zero rows give an empty list.
      final List<ExamEntity> _result = new ArrayList<ExamEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MultipleChoiceEntity _item;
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
        // questions is read as raw text first. A NULL column reaches jsonToMultipleChoiceList as
        // null.
        final String _tmpQuestions;
        if (_cursor.isNull(_cursorIndexOfQuestions)) {
          _tmpQuestions = null;
        } else {
          _tmpQuestions = _cursor.getString(_cursorIndexOfQuestions);
        }
        final List _tmpQuestions_1 = this.dao.converter.jsonToMultipleChoiceList(_tmpQuestions);
        // Only id, both titles and the decoded questions are constructor arguments. The remaining
        // columns are filled in by setters below.
        _item = new MultipleChoiceEntity(_tmpId,_tmpTitleEn,_tmpTitleZh,_tmpQuestions_1);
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
        // examInfo text, or null for a NULL column, is decoded by the converter before being set.
        _item.setExamInfo(this.dao.converter.jsonToExamInfo(_tmpExamInfo));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released. Both run even if a conversion throws
      // partway through the rows.
      _cursor.close();
      this.$query.release();
    }
  }
}
