/*
 * Runs dao.__updateContentDirtyStatement inside a transaction on dao.__db and returns the number
 * of rows changed. The constructor fixes $type at 1, and the caller supplies marker and name. For
 * example, a marker of 7 with name "n" binds 1, 7 and "n".
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

/**
 * Binds a fixed 1, marker and name, in that order, to dao.__updateContentDirtyStatement and returns
 * rows changed. No id is bound, and name fills the last placeholder.
 */
public final class DeleteByTypeAndTimeCallable implements Callable<Integer> {
    public final String $name;

    public final int $type;

    public final long $marker;

    public final PaxLocalDocDaoImpl dao;

    /**
     * The parameter order is marker, dao, name. Placeholder 1 gets the fixed $type rather than any
     * argument.
     */
    public DeleteByTypeAndTimeCallable(final long marker, final PaxLocalDocDaoImpl dao,
            final String name) {
        this.dao = dao;
        this.$type = 1;
        this.$marker = marker;
        this.$name = name;
    }

    @Override
    public Integer call() throws Exception {
        final SupportSQLiteStatement stmt = dao.__updateContentDirtyStatement.acquire();
        int _argIndex = 1;
        // Placeholder 1 takes $type and placeholder 2 takes marker. Both are bound as longs, so
        // neither has a null case.
        stmt.bindLong(_argIndex, $type);
        _argIndex = 2;
        stmt.bindLong(_argIndex, $marker);
        _argIndex = 3;
        final String name = this.$name;
        // A null name is bound as SQL NULL.
        if (name == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, name);
        }
        // Everything is bound before the transaction opens. The finally block ends the transaction
        // and releases the statement even if the update throws.
        dao.__db.beginTransaction();
        try {
            final Integer _result = stmt.executeUpdateDelete();
            dao.__db.setTransactionSuccessful();
            return _result;
        } finally {
            dao.__db.endTransaction();
            dao.__updateContentDirtyStatement.release(stmt);
        }
    }
}
