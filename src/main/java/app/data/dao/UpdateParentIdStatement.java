/*
 * Reusable update that moves a row under a new parentId, matching it by localId; slot 1 is
 * parentId and slot 2 is localId.
 */
package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateParentIdStatement extends SharedSQLiteStatement {
  public UpdateParentIdStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String _query = "UPDATE pax_local_doc_table SET parentId=? WHERE localId=?";
    return _query;
  }
}
