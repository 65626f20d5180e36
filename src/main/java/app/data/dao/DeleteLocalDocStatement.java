package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeleteLocalDocStatement extends SharedSQLiteStatement {
  public DeleteLocalDocStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  @NonNull
  public final String createQuery() {
    // One placeholder for localId. Callers bind it after acquire and release the statement when
    // done.
    return "DELETE FROM pax_local_doc_content_table WHERE localId == ?";
  }
}
