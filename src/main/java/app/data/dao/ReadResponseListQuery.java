/*
 * Reads every row of a prepared query on the read DAO's database into ReadResponse objects and
 * returns them as a list. Text columns keep SQL NULL as Java null. The nodes and enLabels columns
 * hold JSON that the DAO's converters turn into lists. The Integer parent and collectID columns
 * keep NULL as null, while the counters and isLike are read as plain ints. The cursor and the
 * pooled query are released in finally once the list is built or an exception escapes.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.mobile.shannon.pax.entity.read.ReadResponse;
import com.mobile.shannon.pax.entity.read.WordCategoryLabels;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ReadResponseListQuery implements Callable<List<ReadResponse>> {
  public final RoomSQLiteQuery $query;

  public final ReadResponseDaoImpl dao;

  public ReadResponseListQuery(final ReadResponseDaoImpl tthis, RoomSQLiteQuery $query) {
    this.dao = tthis;
    this.$query = $query;
  }

  @Override
  public List<ReadResponse> call() throws Exception {
    // maybeCopy is false and the signal argument is null, so rows come straight from the database
    // cursor.
    final Cursor _cursor = DBUtil.query(this.dao.__db, this.$query, false, null);
    try {
      // All twelve columns are resolved by name once. A result set missing any of them throws
      // before the first row is read.
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfLocalName = CursorUtil.getColumnIndexOrThrow(_cursor, "localName");
      final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "shareUrl");
      final int _cursorIndexOfNodes = CursorUtil.getColumnIndexOrThrow(_cursor, "nodes");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfCollectID = CursorUtil.getColumnIndexOrThrow(_cursor, "collectID");
      final int _cursorIndexOfEnLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "enLabels");
      final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
      final int _cursorIndexOfIsLike = CursorUtil.getColumnIndexOrThrow(_cursor, "isLike");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
      final int _cursorIndexOfCollectCount = CursorUtil.getColumnIndexOrThrow(_cursor, "collectCount");
      final int _cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(_cursor, "shareCount");
      // The list is presized from getCount. An empty table returns an empty list rather than null.
      final List<ReadResponse> _result = new ArrayList<ReadResponse>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpLocalId;
        if (_cursor.isNull(_cursorIndexOfLocalId)) {
          _tmpLocalId = null;
        } else {
          _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
        }
        final String _tmpLocalName;
        if (_cursor.isNull(_cursorIndexOfLocalName)) {
          _tmpLocalName = null;
        } else {
          _tmpLocalName = _cursor.getString(_cursorIndexOfLocalName);
        }
        final String _tmpShareUrl;
        if (_cursor.isNull(_cursorIndexOfShareUrl)) {
          _tmpShareUrl = null;
        } else {
          _tmpShareUrl = _cursor.getString(_cursorIndexOfShareUrl);
        }
        final String _tmpNodes;
        if (_cursor.isNull(_cursorIndexOfNodes)) {
          _tmpNodes = null;
        } else {
          _tmpNodes = _cursor.getString(_cursorIndexOfNodes);
        }
        // jsonToReadNodes receives the raw text, or null for a NULL column, and produces the node
        // list passed to the constructor.
        final List<ReadResponse.ReadNode> _tmpNodes_1 = this.dao.converters.jsonToReadNodes(_tmpNodes);
        // parent and collectID are Integer, so a NULL column stays null instead of becoming 0.
        // getInt runs only when isNull is false.
        final Integer _tmpParent;
        if (_cursor.isNull(_cursorIndexOfParent)) {
          _tmpParent = null;
        } else {
          _tmpParent = _cursor.getInt(_cursorIndexOfParent);
        }
        final Integer _tmpCollectID;
        if (_cursor.isNull(_cursorIndexOfCollectID)) {
          _tmpCollectID = null;
        } else {
          _tmpCollectID = _cursor.getInt(_cursorIndexOfCollectID);
        }
        final String _tmpEnLabels;
        if (_cursor.isNull(_cursorIndexOfEnLabels)) {
          _tmpEnLabels = null;
        } else {
          _tmpEnLabels = _cursor.getString(_cursorIndexOfEnLabels);
        }
        // enLabels text, or null, is decoded by the converters into word-category labels.
        final List<WordCategoryLabels> _tmpEnLabels_1 = this.dao.converters.jsonToWordCategoryLabels(_tmpEnLabels);
        // The counters and isLike map to primitive int and boolean, so they are read with getInt
        // without an isNull branch.
        final int _tmpLikeCount;
        _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
        final boolean _tmpIsLike;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLike);
        // Any non-zero value counts as liked: a stored 1 gives true and a stored 0 gives false,
        // matching the 1/0 binding used by the insert adapter.
        _tmpIsLike = _tmp != 0;
        final int _tmpCommentCount;
        _tmpCommentCount = _cursor.getInt(_cursorIndexOfCommentCount);
        final int _tmpCollectCount;
        _tmpCollectCount = _cursor.getInt(_cursorIndexOfCollectCount);
        final int _tmpShareCount;
        _tmpShareCount = _cursor.getInt(_cursorIndexOfShareCount);
        // Arguments must follow ReadResponse's constructor order: localId, localName, shareUrl,
        // nodes, parent, collectID, enLabels, likeCount, isLike, commentCount, collectCount,
        // shareCount.
        _result.add(new ReadResponse(_tmpLocalId,_tmpLocalName,_tmpShareUrl,_tmpNodes_1,_tmpParent,_tmpCollectID,_tmpEnLabels_1,_tmpLikeCount,_tmpIsLike,_tmpCommentCount,_tmpCollectCount,_tmpShareCount));
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to Room's pool whether the loop finished or
      // threw.
      _cursor.close();
      this.$query.release();
    }
  }
}
