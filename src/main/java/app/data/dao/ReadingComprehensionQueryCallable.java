/*
 * Maps every row of an ExamDaoImpl query into a ReadingComprehensionEntity and returns the rows as
 * a List<ExamEntity> in cursor order. Three text columns are turned into objects through
 * dao.converter: questions, underline_sentence_index and examInfo. Six values go to the
 * constructor, while subject, hint and examInfo are applied afterwards through setters on
 * ExamEntity. An empty result gives an empty list, and the cursor and pooled query are released in
 * every case.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.mobile.shannon.pax.entity.exam.ExamEntity;
import com.mobile.shannon.pax.entity.exam.ReadingComprehensionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ReadingComprehensionQueryCallable implements Callable<List<ExamEntity>> {
    public final RoomSQLiteQuery val$_statement;

    public final ExamDaoImpl dao;

    public ReadingComprehensionQueryCallable(final ExamDaoImpl dao,
            final RoomSQLiteQuery val$_statement) {
        this.dao = dao;
        this.val$_statement = val$_statement;
    }

    @Override
    public List<ExamEntity> call() throws Exception {
        // The query runs on dao.database without a copy or a cancellation signal. The callable
        // owns the statement and releases it when done.
        final Cursor _cursor = DBUtil.query(dao.database, val$_statement, false, null);
        try {
            // All nine column names must appear in the query, or getColumnIndexOrThrow throws
            // before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitleEn = CursorUtil.getColumnIndexOrThrow(_cursor, "titleEn");
            final int _cursorIndexOfTitleZh = CursorUtil.getColumnIndexOrThrow(_cursor, "titleZh");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfQuestions = CursorUtil.getColumnIndexOrThrow(_cursor, "questions");
            // This column is named underline_sentence_index in the table, but its value becomes
            // the constructor's underline-sentence list.
            final int _cursorIndexOfUnderlineSentenceIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "underline_sentence_index");
            final int _cursorIndexOfSubject = CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
            final int _cursorIndexOfHint = CursorUtil.getColumnIndexOrThrow(_cursor, "hint");
            final int _cursorIndexOfExamInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "examInfo");
            // The list is sized from getCount, so it gets one ExamEntity per row.
            final List<ExamEntity> _result = new ArrayList<ExamEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ExamEntity _item;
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
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                final List _tmpQuestions;
                // The questions column is read as raw text, which is null when the column is NULL.
                // That string goes unchanged to the converter.
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfQuestions)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfQuestions);
                }
                // jsonToMultipleChoiceList turns the stored text into the questions list. Whatever
                // the converter returns for a null string is passed straight to the constructor.
                _tmpQuestions = dao.converter.jsonToMultipleChoiceList(_tmp);
                final List _tmpUnderlineSentenceIndex;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfUnderlineSentenceIndex)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfUnderlineSentenceIndex);
                }
                // jsonToHighlightSentenceList decodes the underline column the same way.
                _tmpUnderlineSentenceIndex = dao.converter.jsonToHighlightSentenceList(_tmp_1);
                // The constructor receives id, both titles, content and the two decoded lists in
                // this order. Subject, hint and exam info are not part of it.
                _item = new ReadingComprehensionEntity(_tmpId,_tmpTitleEn,_tmpTitleZh,_tmpContent,_tmpQuestions,_tmpUnderlineSentenceIndex);
                final String _tmpSubject;
                if (_cursor.isNull(_cursorIndexOfSubject)) {
                    _tmpSubject = null;
                } else {
                    _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
                }
                // Subject and hint are copied as plain text, or null when the column is NULL.
                _item.setSubject(_tmpSubject);
                final String _tmpHint;
                if (_cursor.isNull(_cursorIndexOfHint)) {
                    _tmpHint = null;
                } else {
                    _tmpHint = _cursor.getString(_cursorIndexOfHint);
                }
                _item.setHint(_tmpHint);
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfExamInfo)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfExamInfo);
                }
                // The examInfo text goes through jsonToExamInfo before being set, so a decoding
                // failure in the converter would end the whole call, with the finally block still
                // closing the cursor.
                _item.setExamInfo(dao.converter.jsonToExamInfo(_tmp_2));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Because the query is released here, each instance runs only once.
            _cursor.close();
            val$_statement.release();
        }
    }
}
