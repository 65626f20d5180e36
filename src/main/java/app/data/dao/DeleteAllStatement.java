/*
 * Reusable statement that empties pax_local_doc_table with no condition; Room compiles the SQL
 * once and hands out the compiled statement through acquire and release.
 */
package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllStatement extends SharedSQLiteStatement {
  public DeleteAllStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String _query = "DELETE FROM pax_local_doc_table";
    return _query;
  }
}
