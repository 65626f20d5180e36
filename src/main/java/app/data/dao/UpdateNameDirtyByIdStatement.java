/*
 * Reusable update that sets name and nameDirty on rows matched by the numeric id, not localId; the
 * slots bind name, nameDirty, then id.
 */
package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateNameDirtyByIdStatement extends SharedSQLiteStatement {
  public UpdateNameDirtyByIdStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String _query = "UPDATE pax_local_doc_table SET name=?, nameDirty=? WHERE id=?";
    return _query;
  }
}
