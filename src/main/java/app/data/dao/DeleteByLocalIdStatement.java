/*
 * Reusable delete that removes rows whose localId equals the one bound value; binding NULL matches
 * no row, since == NULL is never true.
 */
package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteByLocalIdStatement extends SharedSQLiteStatement {
  public DeleteByLocalIdStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String _query = "DELETE FROM pax_local_doc_table WHERE localId==?";
    return _query;
  }
}
