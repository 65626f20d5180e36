/*
 * Empties book_table inside a transaction using the DAO's shared prepared statement and returns
 * how many rows were deleted.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeleteAllBooksCallable implements Callable<Integer> {
  public final BookDaoImpl this__db;

  public DeleteAllBooksCallable(BookDaoImpl super__db) {
    this.this__db = super__db;
  }

  @Override
  public final Integer call() throws Exception {
    final SupportSQLiteStatement _stmt = this.this__db.__preparedStmtOfDeleteAllBooks.acquire();
    // The statement is acquired before the transaction begins and released in finally, so it goes
    // back for reuse even when the delete throws; without setTransactionSuccessful, endTransaction
    // rolls back.
    this.this__db.__db.beginTransaction();
    try {
      final Integer _result = _stmt.executeUpdateDelete();
      this.this__db.__db.setTransactionSuccessful();
      return _result;
    } finally {
      this.this__db.__db.endTransaction();
      this.this__db.__preparedStmtOfDeleteAllBooks.release(_stmt);
    }
  }
}
