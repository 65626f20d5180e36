/*
 * Runs a single-row read against the database held by BookPartContentDaoImpl and maps the row into
 * a BookPartContent, as a Callable so Room can run it away from the caller's thread. Only the
 * first row counts, and an empty result yields null.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.annotation.Nullable;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

import com.mobile.shannon.pax.entity.read.BookPartContent;

import java.util.concurrent.Callable;

public final class BookPartContentQuery implements Callable<BookPartContent> {
    public final BookPartContentDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public BookPartContentQuery(BookPartContentDaoImpl bookPartContentDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = bookPartContentDaoImpl;
        this.statement = roomSQLiteQuery;
    }

    @Override // java.util.concurrent.Callable
    @Nullable
    public BookPartContent call() throws Exception {
        BookPartContent bookPartContent;
        // maybeCopy is false and there is no cancellation signal, so the cursor is read directly
        // and the query cannot be cancelled from outside.
        Cursor query = DBUtil.query(this.dao.database, this.statement, false, null);
        try {
            // Throws IllegalArgumentException if the result lacks either column, before any row is
            // read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "content");
            if (query.moveToFirst()) {
                String content = null;
                String id = query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow);
                if (!query.isNull(columnIndexOrThrow2)) {
                    content = query.getString(columnIndexOrThrow2);
                }
                bookPartContent = new BookPartContent(id, content);
            } else {
                bookPartContent = null;
            }
            return bookPartContent;
        } finally {
            query.close();
            // Returns the pooled query to Room, so this Callable can run only once.
            this.statement.release();
        }
    }
}
