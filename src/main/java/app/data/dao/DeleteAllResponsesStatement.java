/*
 * Supplies Room's shared, reusable statement that deletes every row of read_response_table; the
 * SQL carries no arguments to bind.
 */
package app.data.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllResponsesStatement extends SharedSQLiteStatement {
  public DeleteAllResponsesStatement(final RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM read_response_table";
    return _query;
  }
}
