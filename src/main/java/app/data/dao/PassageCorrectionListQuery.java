/*
 * Runs a Room query on the exam DAO's database and maps each row to a PassageCorrectionEntity,
 * keeping cursor order. The DAO's converter decodes the nodes column into the entity's correction
 * list and the examInfo column into its exam info. Subject and hint are copied as strings through
 * setters after construction. The cursor and query are released in finally, so an instance serves
 * one call.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.mobile.shannon.pax.entity.exam.PassageCorrectionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PassageCorrectionListQuery implements Callable<List<PassageCorrectionEntity>> {
	public final ExamDaoImpl dao;
	public final RoomSQLiteQuery query;
	
	public PassageCorrectionListQuery(ExamDaoImpl dao, RoomSQLiteQuery query) {
		this.dao = dao;
		this.query = query;
	}
	
	@Override
	public List<PassageCorrectionEntity> call() throws Exception {
		String nodes;
		String subject;
		Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
		try {
			// A missing column throws here, before any row is read.
			int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
			int titleEnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "titleEn");
			int titleZhIndex = CursorUtil.getColumnIndexOrThrow(cursor, "titleZh");
			int nodesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nodes");
			int subjectIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subject");
			int hintIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hint");
			int examInfoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "examInfo");
			// With zero rows the loop never runs and an empty list is returned; three rows give a
			// list of three.
			ArrayList arrayList = new ArrayList(cursor.getCount());
			while (cursor.moveToNext()) {
				// Declared per row and assigned only when the column is non-null, so a null column
				// passes null to the converter.
				String examInfo = null;
				String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
				String titleEn = cursor.isNull(titleEnIndex) ? null : cursor.getString(titleEnIndex);
				String titleZh = cursor.isNull(titleZhIndex) ? null : cursor.getString(titleZhIndex);
				if (cursor.isNull(nodesIndex)) {
					nodes = null;
				} else {
					nodes = cursor.getString(nodesIndex);
				}
				PassageCorrectionEntity acc = new PassageCorrectionEntity(id, titleEn, titleZh, this.dao.converter.jsonToPassageCorrectionList(nodes));
				if (cursor.isNull(subjectIndex)) {
					subject = null;
				} else {
					subject = cursor.getString(subjectIndex);
				}
				acc.setSubject(subject);
				acc.setHint(cursor.isNull(hintIndex) ? null : cursor.getString(hintIndex));
				if (!cursor.isNull(examInfoIndex)) {
					examInfo = cursor.getString(examInfoIndex);
				}
				acc.setExamInfo(this.dao.converter.jsonToExamInfo(examInfo));
				arrayList.add(acc);
			}
			return arrayList;
		} finally {
			cursor.close();
			this.query.release();
		}

	}
}
