/*
 * Runs the one-placeholder statement dao.__deleteByLocalIdStatement for a single id, inside a
 * transaction on dao.__db. It returns the executeUpdateDelete count, for example 1 when one row
 * carried that id and 0 when none did.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

/**
 * Runs dao.__deleteByLocalIdStatement with a single bound id and returns the number of rows it
 * changed.
 */
public final class DeleteByIdCallable implements Callable<Integer> {
    public final String $id;

    public final PaxLocalDocDaoImpl dao;

    public DeleteByIdCallable(final PaxLocalDocDaoImpl dao, final String id) {
        this.dao = dao;
        this.$id = id;
    }

    @Override
    public Integer call() throws Exception {
        final SupportSQLiteStatement stmt = dao.__deleteByLocalIdStatement.acquire();
        int _argIndex = 1;
        final String id = this.$id;
        // A null id is bound as SQL NULL.
        if (id == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, id);
        }
        // The commit happens only when executeUpdateDelete returns normally. The finally block
        // always releases the shared statement so the DAO can hand it out again.
        dao.__db.beginTransaction();
        try {
            final Integer _result = stmt.executeUpdateDelete();
            dao.__db.setTransactionSuccessful();
            return _result;
        } finally {
            dao.__db.endTransaction();
            dao.__deleteByLocalIdStatement.release(stmt);
        }
    }
}
