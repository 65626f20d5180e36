/*
 * Runs a Room query on the exam DAO's database and maps the first result row to a
 * ReadingComprehensionEntity, returning null when there are no rows. The DAO's converter decodes
 * questions into a multiple-choice list and underline_sentence_index into a highlight-sentence
 * list. examInfo becomes an exam-info object. Subject and hint are set after construction. The
 * cursor and query are released in finally.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.mobile.shannon.pax.entity.exam.ReadingComprehensionEntity;

import java.util.concurrent.Callable;

public final class ReadingComprehensionQuery implements Callable<ReadingComprehensionEntity> {
	public final ExamDaoImpl dao;
	public final RoomSQLiteQuery query;
	
	public ReadingComprehensionQuery(ExamDaoImpl dao, RoomSQLiteQuery query) {
		this.dao = dao;
		this.query = query;
	}
	
	@Override
	public ReadingComprehensionEntity call() throws Exception {
		ReadingComprehensionEntity acc;
		String examInfo;
		Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
		try {
			int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
			int titleEnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "titleEn");
			int titleZhIndex = CursorUtil.getColumnIndexOrThrow(cursor, "titleZh");
			int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
			int questionsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "questions");
			// This column name uses underscores, unlike the camel-case names of the others.
			// Renaming the column requires changing this string to match, or the lookup throws.
			int underlineSentenceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "underline_sentence_index");
			int subjectIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subject");
			int hintIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hint");
			int examInfoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "examInfo");
			// Column indexes are resolved before this check, so a missing column throws even on an
			// empty result. An empty result with all columns present gives null.
			if (cursor.moveToFirst()) {
				acc = new ReadingComprehensionEntity(cursor.isNull(idIndex) ? null : cursor.getString(idIndex), cursor.isNull(titleEnIndex) ? null : cursor.getString(titleEnIndex), cursor.isNull(titleZhIndex) ? null : cursor.getString(titleZhIndex), cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex), this.dao.converter.jsonToMultipleChoiceList(cursor.isNull(questionsIndex) ? null : cursor.getString(questionsIndex)), this.dao.converter.jsonToHighlightSentenceList(cursor.isNull(underlineSentenceIndex) ? null : cursor.getString(underlineSentenceIndex)));
				acc.setSubject(cursor.isNull(subjectIndex) ? null : cursor.getString(subjectIndex));
				acc.setHint(cursor.isNull(hintIndex) ? null : cursor.getString(hintIndex));
				// A null examInfo column is passed to the converter as null rather than skipped.
				if (cursor.isNull(examInfoIndex)) {
					examInfo = null;
				} else {
					examInfo = cursor.getString(examInfoIndex);
				}
				acc.setExamInfo(this.dao.converter.jsonToExamInfo(examInfo));
			} else {
				acc = null;
			}
			return acc;
		} finally {
			cursor.close();
			this.query.release();
		}

	}
}
