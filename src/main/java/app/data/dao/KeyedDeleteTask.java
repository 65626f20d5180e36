/*
 * Deletes the rows matching one key through the LocalDocDaoImpl's shared delete statement, inside
 * a transaction, and returns the number of rows removed.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class KeyedDeleteTask implements Callable<Integer> {
    public final LocalDocDaoImpl dao;
    public final String key;

    public KeyedDeleteTask(LocalDocDaoImpl localDocDaoImpl, String key) {
        dao = localDocDaoImpl;
        this.key = key;
    }

    @Override
    public final Integer call() throws Exception {
        SharedSQLiteStatement sharedSQLiteStatement;
        sharedSQLiteStatement = dao.__preparedStmtOfDeleteByLocalId;
        SupportSQLiteStatement acquire = sharedSQLiteStatement.acquire();
        String key = this.key;
        // A null key is bound as SQL NULL instead of being passed to bindString.
        if (key == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, key);
        }
        RoomDatabase database = dao.__db;
        database.beginTransaction();
        Integer valueOf;
        try {
            // Returns the affected row count, for example 0 when no row has the key; an exception
            // skips setTransactionSuccessful, so endTransaction rolls back and the statement is
            // still released.
            valueOf = Integer.valueOf(acquire.executeUpdateDelete());
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            sharedSQLiteStatement.release(acquire);
        }
        return valueOf;
    }
}
