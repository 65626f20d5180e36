/*
 * Deletes the book-part content row for one id as a Callable that
 * BookPartContentDaoImpl.deleteContentByIdWithToken passes to CoroutinesRoom. It binds the id into
 * the DAO's shared delete statement, runs the statement inside a transaction, and returns the
 * number of rows deleted. A null id is bound as NULL and deletes nothing.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class DeleteBookPartContentByIdCallable implements Callable<Integer> {
    public final String $id;

    public final BookPartContentDaoImpl dao;

    public DeleteBookPartContentByIdCallable(final BookPartContentDaoImpl dao, final String id) {
        this.dao = dao;
        this.$id = id;
    }

    @Override
    public Integer call() throws Exception {
        final SupportSQLiteStatement stmt = dao.deleteByIdStatement.acquire();
        int _argIndex = 1;
        final String id = this.$id;
        if (id == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, id);
        }
        // Binding is done before the transaction opens. The finally block always ends the
        // transaction, which rolls back if setTransactionSuccessful was not reached, and returns
        // the statement so later calls can reuse it.
        dao.database.beginTransaction();
        try {
            final Integer _result = stmt.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
            return _result;
        } finally {
            dao.database.endTransaction();
            dao.deleteByIdStatement.release(stmt);
        }
    }
}
