package app.data.dao;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.mobile.shannon.pax.controllers.QueryBookPartContentContinuation;
import com.mobile.shannon.pax.controllers.SaveBookPartContentContinuation;
import com.mobile.shannon.pax.entity.read.BookPartContent;

/**
 * Room DAO for book_part_content_table. Each write runs in its own transaction through a callable,
 * and results reach the caller through the given continuation.
 */
public final class BookPartContentDaoImpl implements BookPartContentDao {
    public final RoomDatabase database;
    public final InsertAdapter insertAdapter;
    public final DeleteByIdStatement deleteByIdStatement;
    public final DeleteAllStatement deleteAllStatement;

    public BookPartContentDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new InsertAdapter(database);
        new DeleteAdapter(database);
        new UpdateAdapter(database);
        this.deleteByIdStatement = new DeleteByIdStatement(database);
        this.deleteAllStatement = new DeleteAllStatement(database);
    }

    @Override
    public Object insertContent(final BookPartContent content,
            final SaveBookPartContentContinuation $completion) {
        final InsertContentCallable _callable = new InsertContentCallable(this, content);
        // The true flag marks the call as transactional, so Room runs it on its transaction
        // executor.
        return CoroutinesRoom.execute(database, true, _callable, $completion);
    }

    @Override
    public Object deleteContentByIdWithToken(final String id,
            final BookPartDeleteContinuation $completion) {
        final DeleteByIdCallable2 _callable = new DeleteByIdCallable2(this, id);
        return CoroutinesRoom.execute(database, true, _callable, $completion);
    }

    @Override
    public Object deleteAllContents(final DeleteAllContinuation $completion) {
        final DeleteAllContentsCallable _callable = new DeleteAllContentsCallable(this);
        return CoroutinesRoom.execute(database, true, _callable, $completion);
    }

    @Override
    public Object getContentById(final String id, final QueryBookPartContentContinuation $completion) {
        // A null id binds NULL, and "id == NULL" is never true in SQL, so no row matches.
        final String _sql = "SELECT * FROM book_part_content_table WHERE id == ?";
        // The 1 is the placeholder count. The query comes from Room's shared pool and is released
        // by the callable once read.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // Lets the coroutine cancel the read. The false flag means no transaction is opened for a
        // plain query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        final BookPartContentQueryCallable _callable = new BookPartContentQueryCallable(this, _statement);
        return CoroutinesRoom.execute(database, false, _cancellationSignal, _callable, $completion);
    }
}
