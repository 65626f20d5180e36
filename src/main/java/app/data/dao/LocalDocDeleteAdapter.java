/*
 * Builds and binds a single-row DELETE on pax_local_doc_content_table that matches by the entity's
 * localId and ignores its content and histories; the adapter's handle method returns the count of
 * rows deleted.
 */
package app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mobile.shannon.pax.entity.doc.PaxLocalDocContent;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalDocDeleteAdapter extends EntityDeletionOrUpdateAdapter<PaxLocalDocContent> {
  public LocalDocDeleteAdapter(RoomDatabase db) {
    super(db);
  }

  @Override
  @NonNull
  public final String createQuery() {
    return "DELETE FROM `pax_local_doc_content_table` WHERE `localId` = ?";
  }

  @Override
  public final void bind(@NonNull SupportSQLiteStatement statement, @NonNull PaxLocalDocContent entity) {
    // A null localId binds NULL, so no row matches and nothing is deleted.
    if (entity.getLocalId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getLocalId());
    }
  }
}
