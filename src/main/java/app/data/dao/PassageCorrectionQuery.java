/*
 * Reads only the first row of the result into a PassageCorrectionEntity and returns null when
 * there are no rows. The nodes and examInfo columns are decoded through the DAO's converter. The
 * cursor is closed and the query released in finally, whether mapping succeeds or throws.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.mobile.shannon.pax.entity.exam.PassageCorrectionEntity;

import java.util.concurrent.Callable;

public final class PassageCorrectionQuery implements Callable<PassageCorrectionEntity> {
	public final ExamDaoImpl dao;
	/**
	 * Owned by this callable and released once call() ends, so each instance runs a single query.
	 */
	public final RoomSQLiteQuery query;
	
	public PassageCorrectionQuery(ExamDaoImpl dao, RoomSQLiteQuery query) {
		this.dao = dao;
		this.query = query;
	}
	
	@Override
	public PassageCorrectionEntity call() throws Exception {
		PassageCorrectionEntity acc;
		Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
		try {
			int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
			int titleEnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "titleEn");
			int titleZhIndex = CursorUtil.getColumnIndexOrThrow(cursor, "titleZh");
			int nodesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nodes");
			int subjectIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subject");
			int hintIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hint");
			int examInfoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "examInfo");
			// An empty result skips mapping and yields null. Rows beyond the first are never
			// visited.
			if (cursor.moveToFirst()) {
				acc = new PassageCorrectionEntity(cursor.isNull(idIndex) ? null : cursor.getString(idIndex), cursor.isNull(titleEnIndex) ? null : cursor.getString(titleEnIndex), cursor.isNull(titleZhIndex) ? null : cursor.getString(titleZhIndex), this.dao.converter.jsonToPassageCorrectionList(cursor.isNull(nodesIndex) ? null : cursor.getString(nodesIndex)));
				acc.setSubject(cursor.isNull(subjectIndex) ? null : cursor.getString(subjectIndex));
				acc.setHint(cursor.isNull(hintIndex) ? null : cursor.getString(hintIndex));
				// Stays null when the column is null, so the converter then receives null rather
				// than a string.
				String examInfo = null;
				if (!cursor.isNull(examInfoIndex)) {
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
