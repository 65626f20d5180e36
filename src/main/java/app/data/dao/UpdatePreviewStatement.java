/*
 * Reusable update that sets previewString on rows matched by localId;
 * PaxLocalDocDaoImpl.updatePreviewString acquires and releases it around each call.
 */
package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdatePreviewStatement extends SharedSQLiteStatement {
  public UpdatePreviewStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String _query = "UPDATE pax_local_doc_table SET previewString=? WHERE localId=?";
    return _query;
  }
}
