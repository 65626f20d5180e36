/*
 * Supplies Room's shared statement that deletes read_response_table rows whose localId equals its
 * single placeholder, which callers must bind before it runs.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteResponseByIdStatement extends SharedSQLiteStatement {
  public DeleteResponseByIdStatement(final RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM read_response_table WHERE localId == ?";
    return _query;
  }
}
