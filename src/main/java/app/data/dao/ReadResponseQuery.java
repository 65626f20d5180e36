/*
 * Runs a Room query on the read-response DAO's database and maps the first row to a ReadResponse,
 * returning null when there are no rows. Text columns are copied as strings, and the DAO's
 * converters decode nodes and enLabels. parent and collectID become nullable Integers. The like,
 * comment, collect and share counts are read as plain ints. The cursor and query are released in
 * finally.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.mobile.shannon.pax.entity.read.ReadResponse;

import java.util.concurrent.Callable;

public final class ReadResponseQuery implements Callable<ReadResponse> {
	public final ReadResponseDaoImpl dao;
	public final RoomSQLiteQuery query;
	
	public ReadResponseQuery(ReadResponseDaoImpl dao, RoomSQLiteQuery query) {
		this.dao = dao;
		this.query = query;
	}

	@Override
	public ReadResponse call() throws Exception {
		String localId;
		Cursor cursor = DBUtil.query(this.dao.__db, this.query, false, null);
		try {
			int localIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localId");
			int localNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "localName");
			int shareUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shareUrl");
			int nodesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nodes");
			int parentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent");
			int collectIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "collectID");
			int enLabelsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enLabels");
			int likeCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "likeCount");
			int isLikeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isLike");
			int commentCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentCount");
			int collectCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "collectCount");
			int shareCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shareCount");
			// Starts as null, so an empty result returns null without building anything.
			ReadResponse acc = null;
			// Assigned only when the column is non-null; otherwise null is passed to the
			// constructor.
			String shareUrl = null;
			if (cursor.moveToFirst()) {
				if (cursor.isNull(localIdIndex)) {
					localId = null;
				} else {
					localId = cursor.getString(localIdIndex);
				}
				String localName = cursor.isNull(localNameIndex) ? null : cursor.getString(localNameIndex);
				if (!cursor.isNull(shareUrlIndex)) {
					shareUrl = cursor.getString(shareUrlIndex);
				}
				// parent and collectID are checked with isNull before getInt, so a missing value
				// stays null instead of becoming a number. isLike is read as an int: 0 gives
				// false, and 1 or any other non-zero value gives true.
				acc = new ReadResponse(localId, localName, shareUrl, this.dao.converters.jsonToReadNodes(cursor.isNull(nodesIndex) ? null : cursor.getString(nodesIndex)), cursor.isNull(parentIndex) ? null : Integer.valueOf(cursor.getInt(parentIndex)), cursor.isNull(collectIdIndex) ? null : Integer.valueOf(cursor.getInt(collectIdIndex)), this.dao.converters.jsonToWordCategoryLabels(cursor.isNull(enLabelsIndex) ? null : cursor.getString(enLabelsIndex)), cursor.getInt(likeCountIndex), cursor.getInt(isLikeIndex) != 0, cursor.getInt(commentCountIndex), cursor.getInt(collectCountIndex), cursor.getInt(shareCountIndex));
			}
			return acc;
		} finally {
			cursor.close();
			this.query.release();
		}

	}

}
