/*
 * Reusable update that renames a row's localId, where slot 1 is the new value and slot 2 is the
 * current value it matches.
 */
package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateLocalIdStatement extends SharedSQLiteStatement {
  public UpdateLocalIdStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public String createQuery() {
    final String _query = "UPDATE pax_local_doc_table SET localId=? WHERE localId=?";
    return _query;
  }
}
