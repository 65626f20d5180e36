/*
 * Reusable delete that removes rows whose numeric id equals the one bound value, matching on id
 * rather than localId.
 */
package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteByIdStatement extends SharedSQLiteStatement {
  public DeleteByIdStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String _query = "DELETE FROM pax_local_doc_table WHERE id==?";
    return _query;
  }
}
