/*
 * Runs a four-placeholder statement owned by PaxLocalDocDaoImpl inside a transaction on dao.__db,
 * as a Callable. The constructor fixes $kind, so callers choose only id, marker and name. The
 * result is the executeUpdateDelete count, which is 0 when no row matches.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

/**
 * Binds id, a fixed 1, marker and name, in that order, to dao.__updateNameByLocalIdStatement and
 * returns the number of rows changed.
 */
public final class DeleteByIdAndNameCallable implements Callable<Integer> {
    public final long $marker;

    public final String $id;

    public final int $kind;

    public final String $name;

    public final PaxLocalDocDaoImpl dao;

    /**
     * The parameter order is dao, id, marker, name. The value 1 for $kind is not taken from the
     * arguments.
     */
    public DeleteByIdAndNameCallable(final PaxLocalDocDaoImpl dao, final String id,
            final long marker, final String name) {
        this.dao = dao;
        this.$id = id;
        // This is always 1 whatever the caller passes, and it fills placeholder 2.
        this.$kind = 1;
        this.$marker = marker;
        this.$name = name;
    }

    @Override
    public Integer call() throws Exception {
        final SupportSQLiteStatement stmt = dao.__updateNameByLocalIdStatement.acquire();
        int _argIndex = 1;
        final String id = this.$id;
        // A null id or name is bound as SQL NULL rather than causing a throw.
        if (id == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, id);
        }
        _argIndex = 2;
        stmt.bindLong(_argIndex, $kind);
        _argIndex = 3;
        stmt.bindLong(_argIndex, $marker);
        _argIndex = 4;
        final String name = this.$name;
        if (name == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, name);
        }
        // The transaction commits only if executeUpdateDelete returns normally. The finally block
        // ends the transaction and releases the statement even when that call throws.
        dao.__db.beginTransaction();
        try {
            final Integer _result = stmt.executeUpdateDelete();
            dao.__db.setTransactionSuccessful();
            return _result;
        } finally {
            dao.__db.endTransaction();
            dao.__updateNameByLocalIdStatement.release(stmt);
        }
    }
}
