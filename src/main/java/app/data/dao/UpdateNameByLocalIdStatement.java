/*
 * Reusable update that sets name, nameDirty and updateTime on rows matched by localId, bound in
 * that order as slots 1 to 4.
 */
package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateNameByLocalIdStatement extends SharedSQLiteStatement {
  public UpdateNameByLocalIdStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String _query = "UPDATE pax_local_doc_table SET name=?, nameDirty=?, updateTime=? WHERE localId=?";
    return _query;
  }
}
