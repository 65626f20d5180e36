/*
 * Reusable update that sets contentDirty and updateTime on rows matched by localId; the three
 * placeholders bind contentDirty, updateTime, then localId.
 */
package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateContentDirtyStatement extends SharedSQLiteStatement {
  public UpdateContentDirtyStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String _query = "UPDATE pax_local_doc_table SET contentDirty=?, updateTime=? WHERE localId=?";
    return _query;
  }
}
