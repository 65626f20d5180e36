/*
 * Reads the first column of every row of a PaxLocalDocDaoImpl query into a List<Long>, keeping the
 * cursor's row order. A NULL in that column becomes a null element rather than 0. A query with no
 * rows yields an empty list.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class IdListQueryCallable implements Callable<List<Long>> {
    public final RoomSQLiteQuery val$_statement;

    public final PaxLocalDocDaoImpl dao;

    public IdListQueryCallable(final PaxLocalDocDaoImpl dao, final RoomSQLiteQuery val$_statement) {
        this.dao = dao;
        this.val$_statement = val$_statement;
    }

    @Override
    public List<Long> call() throws Exception {
        // Passing false and a null signal means the cursor is not copied and the read cannot be
        // cancelled.
        final Cursor _cursor = DBUtil.query(dao.__db, val$_statement, false, null);
        try {
            // The list is pre-sized from getCount, so it holds exactly one slot per row.
            final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Long _item;
                // The value is read from column 0 by position, so the query must put the wanted
                // value first.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getLong(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query here means each instance can be
            // called only once.
            _cursor.close();
            val$_statement.release();
        }
    }
}
