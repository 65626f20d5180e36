/*
 * Implements ReadDao over Room for read_response_table. It inserts with replace, deletes one entry
 * or all of them, and loads one entry by localId or the whole table. Each operation is wrapped in
 * a Callable and run through CoroutinesRoom.execute as a suspending call: writes are flagged as
 * transactional, and reads carry a cancellation signal. The constructor builds the insert adapter,
 * delete adapter and shared delete-all statement once. DeleteResponseCallable and
 * ReadResponseListQuery reach back into these public fields and the converters instance, so the
 * DAO must be fully constructed before any operation runs.
 */
package app.data.dao;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mobile.shannon.pax.entity.read.ReadResponse;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ReadResponseDaoImpl implements ReadDao {
  /**
   * The Room database that every adapter, statement and query of this DAO runs against. It is also
   * used directly to begin and end transactions.
   */
  public final RoomDatabase __db;

  /**
   * Converts one ReadResponse into bound parameters for the INSERT OR REPLACE below and runs it.
   */
  public final EntityInsertionAdapter<ReadResponse> __insertionAdapterOfReadResponse;

  public final ReadResponseDeleteAdapter __deletionAdapterOfReadResponse;

  /**
   * The delete-all statement is kept as a field so Room can reuse one compiled statement across
   * calls.
   */
  public final DeleteAllResponsesStatement __preparedStmtOfDeleteAllResponses;

  // 注册转换器
  public final ReadConverters converters = new ReadConverters();

  public ReadResponseDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReadResponse = new EntityInsertionAdapter<ReadResponse>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a conflict on a unique column replace the existing row instead of
        // aborting the insert.
        return "INSERT OR REPLACE INTO `read_response_table` (`localId`,`localName`,`shareUrl`,`nodes`,`parent`,`collectID`,`enLabels`,`likeCount`,`isLike`,`commentCount`,`collectCount`,`shareCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders are 1-based and follow the column order of the INSERT. Nullable strings and
      // Integer fields bind NULL when they are absent.
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ReadResponse entity) {
        if (entity.getLocalId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getLocalId());
        }
        if (entity.getLocalName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getLocalName());
        }
        if (entity.getShareUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getShareUrl());
        }
        // The nodes list is serialized to JSON text by converters and stored as a single string
        // column.
        final String _tmp = converters.entitiesToJson(entity.getNodes());
        statement.bindString(4, _tmp);
        if (entity.getParent() == null) {
          statement.bindNull(5);
        } else {
          // parent and collectID are Integer values bound as SQL integers, with NULL kept for
          // absent values.
          statement.bindLong(5, entity.getParent());
        }
        if (entity.getCollectID() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getCollectID());
        }
        // enLabels is stored as JSON text in the same way as nodes.
        final String _tmp_1 = converters.labelsToJson(entity.getEnLabels());
        statement.bindString(7, _tmp_1);
        statement.bindLong(8, entity.getLikeCount());
        // The boolean is stored as an integer, true as 1 and false as 0. ReadResponseListQuery
        // reads any non-zero value back as true.
        final int _tmp_2 = entity.isLike() ? 1 : 0;
        statement.bindLong(9, _tmp_2);
        statement.bindLong(10, entity.getCommentCount());
        statement.bindLong(11, entity.getCollectCount());
        statement.bindLong(12, entity.getShareCount());
      }
    };
    this.__deletionAdapterOfReadResponse = new ReadResponseDeleteAdapter(__db);
    new EntityDeletionOrUpdateAdapter<ReadResponse>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `read_response_table` SET `localId` = ?,`localName` = ?,`shareUrl` = ?,`nodes` = ?,`parent` = ?,`collectID` = ?,`enLabels` = ?,`likeCount` = ?,`isLike` = ?,`commentCount` = ?,`collectCount` = ?,`shareCount` = ? WHERE `localId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final ReadResponse entity) {
        if (entity.getLocalId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getLocalId());
        }
        if (entity.getLocalName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getLocalName());
        }
        if (entity.getShareUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getShareUrl());
        }
        final String _tmp = converters.entitiesToJson(entity.getNodes());
        statement.bindString(4, _tmp);
        if (entity.getParent() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getParent());
        }
        if (entity.getCollectID() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getCollectID());
        }
        final String _tmp_1 = converters.labelsToJson(entity.getEnLabels());
        statement.bindString(7, _tmp_1);
        statement.bindLong(8, entity.getLikeCount());
        final int _tmp_2 = entity.isLike() ? 1 : 0;
        statement.bindLong(9, _tmp_2);
        statement.bindLong(10, entity.getCommentCount());
        statement.bindLong(11, entity.getCollectCount());
        statement.bindLong(12, entity.getShareCount());
        if (entity.getLocalId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getLocalId());
        }
      }
    };
    new DeleteResponseByIdStatement(__db);
    this.__preparedStmtOfDeleteAllResponses = new DeleteAllResponsesStatement(__db);
  }

  @Override
  public Object insertReadResponse(final ReadResponse response,
      final Continuation<? super Unit> $completion) {
    // inTransaction is true, and the inner begin, setTransactionSuccessful and end block means a
    // failed insert is rolled back and the exception reaches the suspended caller.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfReadResponse.insert(response);
          __db.setTransactionSuccessful();
          // Returning Unit.INSTANCE lets the Kotlin suspend function complete with Unit.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteReadResponse(final ReadResponse response,
      final Continuation<? super Integer> $completion) {
    // Runs DeleteResponseCallable as a transactional write. Its row count becomes the Integer
    // result, with 0 when no row matched.
    return CoroutinesRoom.execute(__db, true, new DeleteResponseCallable(this, response),
        $completion);
  }

  @Override
  public Object getReadResponseByLocalId(final String localId,
      final Continuation<? super ReadResponse> $completion) {
    final String _sql = "SELECT * FROM read_response_table WHERE localId == ?";
    // acquire takes a pooled query sized for one argument, matching the single placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null localId binds NULL, and since localId == NULL is never true in SQL, that lookup
    // matches no row.
    if (localId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localId);
    }
    // The signal lets Room cancel the running read when the calling coroutine is cancelled. Reads
    // pass inTransaction as false.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new ReadResponseQuery(this, _statement), $completion);
  }

  @Override
  public Object deleteAllReadResponses(final Continuation $completion) {
    // Hands a DeleteStatementCall built on this DAO to CoroutinesRoom as a transactional write.
    return CoroutinesRoom.execute(__db, true, new DeleteStatementCall(this), $completion);
  }

  @Override
  public Object getAllReadResponses(final Continuation<? super List<ReadResponse>> $completion) {
    final String _sql = "SELECT * FROM read_response_table";
    // The SQL has no placeholders, so the query is acquired with zero arguments.
    // ReadResponseListQuery closes its cursor and releases this query when it finishes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new ReadResponseListQuery(this, _statement), $completion);
  }
}
