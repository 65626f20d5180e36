/*
 * Runs dao.__updateNameByIdStatement inside a transaction on dao.__db and returns the changed-row
 * count. The caller supplies the marker and id, while $kind is fixed at 1. For example, a marker
 * of 5 with id "d" binds "d", 1 and 5.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

/**
 * Binds id, a fixed 1 and marker, in that placeholder order, to dao.__updateNameByIdStatement and
 * returns the changed-row count.
 */
public final class DeleteByIdRangeCallable implements Callable<Integer> {
    public final long $marker;

    public final String $id;

    public final int $kind;

    public final PaxLocalDocDaoImpl dao;

    /**
     * The constructor takes marker first, then dao, then id, which is not the order in which the
     * values are bound. Swapping the arguments at a call site will not compile, because the types
     * differ.
     */
    public DeleteByIdRangeCallable(final long marker, final PaxLocalDocDaoImpl dao, final String id) {
        this.dao = dao;
        this.$id = id;
        // Fixed at 1 and bound at placeholder 2.
        this.$kind = 1;
        this.$marker = marker;
    }

    @Override
    public Integer call() throws Exception {
        final SupportSQLiteStatement stmt = dao.__updateNameByIdStatement.acquire();
        int _argIndex = 1;
        final String id = this.$id;
        if (id == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, id);
        }
        _argIndex = 2;
        stmt.bindLong(_argIndex, $kind);
        _argIndex = 3;
        stmt.bindLong(_argIndex, $marker);
        // The transaction commits only when executeUpdateDelete returns normally. The finally
        // block ends it and releases the statement in every case.
        dao.__db.beginTransaction();
        try {
            final Integer _result = stmt.executeUpdateDelete();
            dao.__db.setTransactionSuccessful();
            return _result;
        } finally {
            dao.__db.endTransaction();
            dao.__updateNameByIdStatement.release(stmt);
        }
    }
}
