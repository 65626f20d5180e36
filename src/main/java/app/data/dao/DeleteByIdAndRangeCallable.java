/*
 * Runs the four-placeholder statement dao.__updateNameUsnByIdStatement inside a transaction on
 * dao.__db and returns the affected-row count. $kind is fixed at 0 by the constructor. No check is
 * made that startTime is below endTime. For example, new DeleteByIdAndRangeCallable(dao, "x", 10,
 * 20) binds "x", 0, 10 and 20.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

/**
 * Binds id, a fixed 0, startTime and endTime, in that placeholder order, to
 * dao.__updateNameUsnByIdStatement and returns the changed-row count.
 */
public final class DeleteByIdAndRangeCallable implements Callable<Integer> {
    public final long $startTime;

    public final long $endTime;

    public final String $id;

    public final int $kind;

    public final PaxLocalDocDaoImpl dao;

    public DeleteByIdAndRangeCallable(final PaxLocalDocDaoImpl dao, final String id,
            final long startTime, final long endTime) {
        this.dao = dao;
        this.$id = id;
        // This is a fixed 0, where the other callables on PaxLocalDocDaoImpl fix 1, and it fills
        // placeholder 2.
        this.$kind = 0;
        this.$startTime = startTime;
        this.$endTime = endTime;
    }

    @Override
    public Integer call() throws Exception {
        final SupportSQLiteStatement stmt = dao.__updateNameUsnByIdStatement.acquire();
        int _argIndex = 1;
        final String id = this.$id;
        // A null id is bound as NULL. The two long bounds that follow have no null case.
        if (id == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, id);
        }
        _argIndex = 2;
        stmt.bindLong(_argIndex, $kind);
        _argIndex = 3;
        stmt.bindLong(_argIndex, $startTime);
        _argIndex = 4;
        stmt.bindLong(_argIndex, $endTime);
        // All four values are bound before the transaction opens. The finally block ends the
        // transaction and releases the statement whether or not the update throws.
        dao.__db.beginTransaction();
        try {
            final Integer _result = stmt.executeUpdateDelete();
            dao.__db.setTransactionSuccessful();
            return _result;
        } finally {
            dao.__db.endTransaction();
            dao.__updateNameUsnByIdStatement.release(stmt);
        }
    }
}
