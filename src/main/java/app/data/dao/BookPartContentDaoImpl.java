/*
 * Implements the book-part-content DAO on Room. Each write wraps its work in a Callable that
 * CoroutinesRoom.execute runs with the transaction flag set. The one read binds an id into a
 * pooled RoomSQLiteQuery and hands it to BookPartContentQuery. The nested classes hold the SQL
 * text and the binding order. Callables elsewhere in this package reach the database, the insert
 * adapter and the shared statements through the public fields, so those fields must be assigned
 * before any suspend method runs.
 */
package app.data.dao;

import android.os.CancellationSignal;

import kotlin.coroutines.Continuation;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mobile.shannon.pax.entity.read.BookPartContent;

public final class BookPartContentDaoImpl implements BookPartContentDao {
    public final RoomDatabase database;
    /**
     * Used by InsertContentCallable. It compiles the INSERT OR REPLACE text once and binds one
     * BookPartContent per insert.
     */
    public final InsertAdapter insertAdapter;
    /**
     * A SharedSQLiteStatement that DeleteBookPartContentByIdCallable acquires, binds and releases
     * on each call, so repeated deletes reuse one compiled statement.
     */
    public final DeleteByIdStatement deleteByIdStatement;
    /**
     * Holds the unconditional delete used by DeleteAllTask.
     */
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
            final Continuation $completion) {
        final InsertContentCallable _callable = new InsertContentCallable(this, content);
        // With true as the transaction flag, CoroutinesRoom runs the callable on Room's
        // transaction dispatcher. The returned Object is the suspend result, or the suspension
        // marker, for Kotlin callers.
        return CoroutinesRoom.execute(database, true, _callable, $completion);
    }

    @Override
    public Object deleteContentByIdWithToken(final String id,
            final Continuation $completion) {
        final DeleteBookPartContentByIdCallable _callable = new DeleteBookPartContentByIdCallable(this, id);
        // The continuation receives the Integer row count from the callable, for example 0 when no
        // row has that id.
        return CoroutinesRoom.execute(database, true, _callable, $completion);
    }

    @Override
    public Object deleteAllContents(final Continuation $completion) {
        final DeleteAllTask _callable = new DeleteAllTask(this);
        return CoroutinesRoom.execute(database, true, _callable, $completion);
    }

    @Override
    public Object getContentById(final String id, final Continuation $completion) {
        // In SQLite, == means the same as =. A null id is bound as NULL, and NULL never compares
        // equal, so a null id matches no row.
        final String _sql = "SELECT * FROM book_part_content_table WHERE id == ?";
        // The query comes from Room's pool and has one argument slot. The query callable releases
        // it once it has read the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // The signal lets Room abort the running SQLite query if the calling coroutine is
        // cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        final BookPartContentQuery _callable = new BookPartContentQuery(this, _statement);
        // False here means the read runs outside a transaction. The value handed back is whatever
        // BookPartContentQuery builds from the cursor.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, _callable, $completion);
    }

    public static final class InsertAdapter extends EntityInsertionAdapter {
        public InsertAdapter(final RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            // Because of OR REPLACE, an insert whose id already exists replaces that row instead
            // of failing. Inserting id "a" twice, first with content "x" and then with "y", leaves
            // one row holding "y".
            return "INSERT OR REPLACE INTO `book_part_content_table` (`id`,`content`) VALUES (?,?)";
        }

        @Override
        public void bind(SupportSQLiteStatement statement, Object o) {
            // Placeholder 1 takes the id and placeholder 2 the content, matching the column list
            // in createQuery. A null field is bound as SQL NULL.
            final BookPartContent value2 = (BookPartContent) o;
            int _argIndex = 1;
            if (value2.getId() == null) {
                statement.bindNull(_argIndex);
            } else {
                statement.bindString(_argIndex, value2.getId());
            }
            _argIndex = 2;
            if (value2.getContent() == null) {
                statement.bindNull(_argIndex);
            } else {
                statement.bindString(_argIndex, value2.getContent());
            }
        }
    }

    public static final class DeleteAdapter extends EntityDeletionOrUpdateAdapter {
        public DeleteAdapter(final RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            return "DELETE FROM `book_part_content_table` WHERE `id` = ?";
        }

        @Override
        public void bind(SupportSQLiteStatement statement, Object o) {
            final BookPartContent value2 = (BookPartContent) o;
            int _argIndex = 1;
            if (value2.getId() == null) {
                statement.bindNull(_argIndex);
            } else {
                statement.bindString(_argIndex, value2.getId());
            }
        }
    }

    public static final class UpdateAdapter extends EntityDeletionOrUpdateAdapter {
        public UpdateAdapter(final RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            // The id is bound both to SET and to WHERE, so for a row with id "a" the statement
            // rewrites id to "a" again and replaces only content. OR ABORT makes a constraint
            // failure abort this statement.
            return "UPDATE OR ABORT `book_part_content_table` SET `id` = ?,`content` = ? WHERE `id` = ?";
        }

        @Override
        public void bind(SupportSQLiteStatement statement, Object o) {
            final BookPartContent value2 = (BookPartContent) o;
            // The three placeholders are filled in this order: new id, content, then the id used
            // in the WHERE clause.
            int _argIndex = 1;
            if (value2.getId() == null) {
                statement.bindNull(_argIndex);
            } else {
                statement.bindString(_argIndex, value2.getId());
            }
            _argIndex = 2;
            if (value2.getContent() == null) {
                statement.bindNull(_argIndex);
            } else {
                statement.bindString(_argIndex, value2.getContent());
            }
            _argIndex = 3;
            if (value2.getId() == null) {
                statement.bindNull(_argIndex);
            } else {
                statement.bindString(_argIndex, value2.getId());
            }
        }
    }

    public static final class DeleteByIdStatement extends SharedSQLiteStatement {
        public DeleteByIdStatement(final RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            // Its single placeholder is filled by DeleteBookPartContentByIdCallable before each
            // execution.
            return "DELETE FROM book_part_content_table WHERE id == ?";
        }
    }

    public static final class DeleteAllStatement extends SharedSQLiteStatement {
        public DeleteAllStatement(final RoomDatabase database) {
            super(database);
        }

        @Override
        public String createQuery() {
            // Has no placeholders, so the statement is run without binding anything and clears the
            // whole table.
            return "DELETE FROM book_part_content_table";
        }
    }
}
