/*
 * Runs a Room query on the exam DAO's database and maps only its first row to a ClozeEntity,
 * returning null when there are no rows. Columns are mapped as in the list query: strings are read
 * directly, and the list and exam-info columns are decoded through the DAO's converter. Rows after
 * the first are ignored. The cursor is closed and the query released in finally, so each instance
 * runs once.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.mobile.shannon.pax.entity.exam.ClozeEntity;

import java.util.concurrent.Callable;

public final class ClozeQuery implements Callable<ClozeEntity> {
	public final ExamDaoImpl dao;
	public final RoomSQLiteQuery query;
	
	public ClozeQuery(ExamDaoImpl dao, RoomSQLiteQuery query) {
		this.dao = dao;
		this.query = query;
	}
	
	@Override
	public ClozeEntity call() throws Exception {
		ClozeEntity acc;
		String examInfo;
		Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
		try {
			// Column lookups happen before the row check, so a missing column throws even when the
			// result is empty.
			int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
			int titleEnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "titleEn");
			int titleZhIndex = CursorUtil.getColumnIndexOrThrow(cursor, "titleZh");
			int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
			int choicesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "choices");
			int choices1Index = CursorUtil.getColumnIndexOrThrow(cursor, "choices1");
			int answersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "answers");
			int analysisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "analysis");
			int subjectIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subject");
			int hintIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hint");
			int examInfoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "examInfo");
			// moveToFirst returns false for an empty result, which is the only path that produces
			// null.
			if (cursor.moveToFirst()) {
				// Subject, hint and examInfo are not constructor arguments, so they are set on the
				// entity after it is built.
				acc = new ClozeEntity(cursor.isNull(idIndex) ? null : cursor.getString(idIndex), cursor.isNull(titleEnIndex) ? null : cursor.getString(titleEnIndex), cursor.isNull(titleZhIndex) ? null : cursor.getString(titleZhIndex), cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex), this.dao.converter.jsonToStringList(cursor.isNull(choicesIndex) ? null : cursor.getString(choicesIndex)), this.dao.converter.jsonToStringListList(cursor.isNull(choices1Index) ? null : cursor.getString(choices1Index)), this.dao.converter.jsonToStringList(cursor.isNull(answersIndex) ? null : cursor.getString(answersIndex)), this.dao.converter.jsonToStringList(cursor.isNull(analysisIndex) ? null : cursor.getString(analysisIndex)));
				acc.setSubject(cursor.isNull(subjectIndex) ? null : cursor.getString(subjectIndex));
				acc.setHint(cursor.isNull(hintIndex) ? null : cursor.getString(hintIndex));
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
