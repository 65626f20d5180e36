/*
 * Runs a Room query against the exam DAO's database and turns every result row into a ClozeEntity,
 * keeping cursor order. Plain text columns are read directly. The choices, answers, analysis and
 * examInfo columns are passed through the DAO's converter to become lists or an object. The cursor
 * is closed and the query released in a finally block, so an instance is meant for a single call.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.mobile.shannon.pax.entity.exam.ClozeEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ClozeListQuery implements Callable<List<ClozeEntity>> {
	public final ExamDaoImpl dao;
	/**
	 * Released back to Room when call() finishes, whether it returns or throws, so it must not be
	 * run again afterwards.
	 */
	public final RoomSQLiteQuery query;
	
	public ClozeListQuery(ExamDaoImpl dao, RoomSQLiteQuery query) {
		this.dao = dao;
		this.query = query;
	}
	
	@Override
	public List<ClozeEntity> call() throws Exception {
		String content;
		String subject;
		Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
		try {
			// Each lookup throws if the result lacks that column, so a query selecting fewer
			// columns fails before any row is read.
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
			// Sized to the row count. A query with no rows returns an empty list, not null.
			ArrayList arrayList = new ArrayList(cursor.getCount());
			while (cursor.moveToNext()) {
				// Assigned only when the column is non-null, so a null column passes null to the
				// converter.
				String examInfo = null;
				String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
				String titleEn = cursor.isNull(titleEnIndex) ? null : cursor.getString(titleEnIndex);
				String titleZh = cursor.isNull(titleZhIndex) ? null : cursor.getString(titleZhIndex);
				if (cursor.isNull(contentIndex)) {
					content = null;
				} else {
					content = cursor.getString(contentIndex);
				}
				// choices1 goes through the nested-list converter, unlike choices, answers and
				// analysis. Subject, hint and examInfo are not constructor arguments, so they are
				// set afterwards.
				ClozeEntity acc = new ClozeEntity(id, titleEn, titleZh, content, this.dao.converter.jsonToStringList(cursor.isNull(choicesIndex) ? null : cursor.getString(choicesIndex)), this.dao.converter.jsonToStringListList(cursor.isNull(choices1Index) ? null : cursor.getString(choices1Index)), this.dao.converter.jsonToStringList(cursor.isNull(answersIndex) ? null : cursor.getString(answersIndex)), this.dao.converter.jsonToStringList(cursor.isNull(analysisIndex) ? null : cursor.getString(analysisIndex)));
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
