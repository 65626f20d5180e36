/*
 * Stores and reads local document content, keyed by localId, in pax_local_doc_content_table.
 * Inserts go through a Callable that uses this instance's public insertion adapter. Deletes by id
 * go through a task that is given this DAO and the id, and both writes run with Room's transaction
 * flag set. The lookup by id binds the id, runs the query through CoroutinesRoom with a
 * cancellation signal, and maps the first row back to a PaxLocalDocContent, parsing its history
 * column with Gson. Histories are written through ObjectListConverter, so the converter's output
 * and the Gson read must agree on the stored text form.
 */
package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;
import com.mobile.shannon.pax.entity.doc.PaxLocalDocContent;
import com.mobile.shannon.pax.entity.doc.PaxLocalDocContentHistory;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.text.StringsKt;

public final class LocalDocDaoImpl implements PaxLocalDocContentDao {
    /**
     * Database used by this DAO and by InsertLocalDocCallable, which reads it directly to open and
     * close transactions.
     */
    public final RoomDatabase __db;

    /**
     * Binds localId, content and histories in that column order; the shared converter turns
     * histories into a string before binding.
     */
    public final EntityInsertionAdapter<PaxLocalDocContent> __insertionAdapterOfPaxLocalDocContent;

    /**
     * Reusable delete-by-localId statement; it is public, so tasks in this package that are given
     * the DAO can reach it.
     */
    public final DeleteLocalDocStatement __preparedStmtOfDeleteByLocalId;

    /**
     * Single converter instance, used only when writing histories; reads parse with Gson directly.
     */
    public final ObjectListConverter __localConverters = ObjectListConverter.INSTANCE;

    public LocalDocDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPaxLocalDocContent = new EntityInsertionAdapter<PaxLocalDocContent>(__db) {
            @Override
            @NonNull
            public final String createQuery() {
                // A row that collides on a unique or primary key is replaced instead of failing
                // the insert, so inserting an existing document updates it.
                return "INSERT OR REPLACE INTO `pax_local_doc_content_table` (`localId`,`content`,`histories`) VALUES (?,?,?)";
            }

            @Override
            public final void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final PaxLocalDocContent entity) {
                // Text columns bind SQL NULL when the field is null; indexes are 1-based and
                // follow the column list.
                if (entity.getLocalId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getLocalId());
                }
                if (entity.getContent() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getContent());
                }
                // Histories always bind as the converter's string, with no null branch.
                final String _tmp = __localConverters.objectsToJson(entity.getHistories());
                statement.bindString(3, _tmp);
            }
        };
        new LocalDocDeleteAdapter(__db);
        new EntityDeletionOrUpdateAdapter<PaxLocalDocContent>(__db) {
            @Override
            @NonNull
            public final String createQuery() {
                return "UPDATE OR ABORT `pax_local_doc_content_table` SET `localId` = ?,`content` = ?,`histories` = ? WHERE `localId` = ?";
            }

            @Override
            public final void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final PaxLocalDocContent entity) {
                if (entity.getLocalId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getLocalId());
                }
                if (entity.getContent() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getContent());
                }
                final String _tmp = __localConverters.objectsToJson(entity.getHistories());
                statement.bindString(3, _tmp);
                if (entity.getLocalId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getLocalId());
                }
            }
        };
        this.__preparedStmtOfDeleteByLocalId = new DeleteLocalDocStatement(__db);
        new DeleteAllLocalDocsStatement(__db);
    }

    @Override
    public final Object insertDoc(final PaxLocalDocContent doc,
            final Continuation continuation) {
        // Room runs the insert callable in a transaction and resumes the continuation with Unit
        // when it is done.
        return CoroutinesRoom.execute(__db, true, new InsertLocalDocCallable(this, doc), continuation);
    }

    @Override
    public final Object deleteByLocalId(final String localId,
            final Continuation continuation) {
        // KeyedDeleteTask receives this DAO and the raw localId; the true flag runs it in a
        // transaction.
        return CoroutinesRoom.execute(__db, true, new KeyedDeleteTask(this, localId), continuation);
    }

    @Override
    public final Object getDocByLocalId(final String localId,
            final Continuation<? super PaxLocalDocContent> continuation) {
        final String _sql = "SELECT * FROM pax_local_doc_content_table WHERE localId == ?";
        // One argument slot serves the single placeholder; a null localId binds NULL, which
        // matches no row because comparisons with NULL are never true.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (localId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, localId);
        }
        // Lets Room cancel the query when the coroutine is cancelled; false means the read runs
        // without a transaction.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<PaxLocalDocContent>() {
            @Override
            public final PaxLocalDocContent call() throws Exception {
                // Column positions are looked up by name rather than assumed, and
                // getColumnIndexOrThrow throws if the result lacks any of the three columns.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
                    final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
                    final int _cursorIndexOfHistories = CursorUtil.getColumnIndexOrThrow(_cursor, "histories");
                    final PaxLocalDocContent _result;
                    // Only the first row is mapped; when the cursor is empty the result is null,
                    // so callers must handle a missing document.
                    if (_cursor.moveToFirst()) {
                        final String _tmpLocalId;
                        // Each text column is checked for SQL NULL before reading, so a null stays
                        // a Java null instead of becoming a string.
                        if (_cursor.isNull(_cursorIndexOfLocalId)) {
                            _tmpLocalId = null;
                        } else {
                            _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
                        }
                        final String _tmpContent;
                        if (_cursor.isNull(_cursorIndexOfContent)) {
                            _tmpContent = null;
                        } else {
                            _tmpContent = _cursor.getString(_cursorIndexOfContent);
                        }
                        final String _tmpHistories;
                        if (_cursor.isNull(_cursorIndexOfHistories)) {
                            _tmpHistories = null;
                        } else {
                            _tmpHistories = _cursor.getString(_cursorIndexOfHistories);
                        }
                        // A missing or blank JSON column becomes an empty history list
                        final List<PaxLocalDocContentHistory> _tmpHistoriesConverted;
                        if (_tmpHistories == null || StringsKt.isBlank(_tmpHistories)) {
                            _tmpHistoriesConverted = (List) EmptyList.INSTANCE;
                        } else {
                            // A new Gson parses the stored text into a list using the generic type
                            // from PaxLocalDocContentHistoryListToken; malformed text makes
                            // fromJson throw, and the exception reaches the caller after finally
                            // runs.
                            _tmpHistoriesConverted = new Gson().fromJson(_tmpHistories, new PaxLocalDocContentHistoryListToken().getType());
                        }
                        // Constructor arguments follow the order localId, content, histories.
                        _result = new PaxLocalDocContent(_tmpLocalId,_tmpContent,_tmpHistoriesConverted);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed and the pooled query released even when mapping throws;
                    // after release the statement must not be used again.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }
}
