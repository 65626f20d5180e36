/*
 * Deletion adapter that removes the read_response_table row whose localId matches a given
 * ReadResponse. Only the key is bound, so the entity's other fields play no part.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mobile.shannon.pax.entity.read.ReadResponse;

public final class ReadResponseDeleteAdapter extends EntityDeletionOrUpdateAdapter<ReadResponse> {
  public ReadResponseDeleteAdapter(final RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `read_response_table` WHERE `localId` = ?";
  }

  @Override
  public void bind(final SupportSQLiteStatement statement,
      final ReadResponse entity) {
    // A null localId binds NULL, which the = ? comparison never matches, so no row is deleted.
    if (entity.getLocalId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, entity.getLocalId());
    }
  }
}
