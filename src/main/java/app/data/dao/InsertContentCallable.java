/*
 * Inserts one BookPartContent through the DAO's insertAdapter inside a transaction on the DAO's
 * database. It returns kotlin.Unit so that the suspending insertContent completes with no value.
 */
package app.data.dao;

import com.mobile.shannon.pax.entity.read.BookPartContent;

import java.util.concurrent.Callable;

public final class InsertContentCallable implements Callable<Object> {
    public final BookPartContent $content;

    public final BookPartContentDaoImpl dao;

    public InsertContentCallable(final BookPartContentDaoImpl dao, final BookPartContent content) {
        this.dao = dao;
        this.$content = content;
    }

    @Override
    public Object call() throws Exception {
        dao.database.beginTransaction();
        try {
            // The adapter binds id and content into INSERT OR REPLACE, so a row with the same id
            // is replaced.
            dao.insertAdapter.insert($content);
            dao.database.setTransactionSuccessful();
            return kotlin.Unit.INSTANCE;
        } finally {
            // The finally block ends the transaction, which commits only if
            // setTransactionSuccessful ran. If insert throws, the insert is rolled back.
            dao.database.endTransaction();
        }
    }
}
