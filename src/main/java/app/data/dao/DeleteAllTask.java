/*
 * Deletes rows through the BookPartContentDaoImpl's shared delete statement, which binds no
 * arguments, inside one transaction, and returns how many rows were removed.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

/* 没有按主键删全部内容的 Task */
public final class DeleteAllTask implements Callable<Integer> {

    public final BookPartContentDaoImpl dao;

    public DeleteAllTask(BookPartContentDaoImpl bookPartContentDaoImpl) {
        dao = bookPartContentDaoImpl;
    }

    @Override
    public final Integer call() throws Exception {
        SharedSQLiteStatement sharedSQLiteStatement;
        sharedSQLiteStatement = dao.deleteAllStatement;
        SupportSQLiteStatement acquire = sharedSQLiteStatement.acquire();
        RoomDatabase roomDatabase = dao.database;
        roomDatabase.beginTransaction();
        Integer valueOf;
        try {
            // executeUpdateDelete returns the affected row count, 0 when nothing matches; if it
            // throws, success is never marked and endTransaction rolls back.
            valueOf = Integer.valueOf(acquire.executeUpdateDelete());
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
            // Hands the statement back so the next acquire can reuse it.
            sharedSQLiteStatement.release(acquire);
        }
        return valueOf;
    }
}
