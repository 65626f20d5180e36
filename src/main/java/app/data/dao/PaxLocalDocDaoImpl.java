/*
 * Implements the PaxLocalDoc data access methods over one RoomDatabase, each as a suspending call
 * that hands a Callable and the caller's Continuation to CoroutinesRoom.execute. Reads acquire a
 * pooled RoomSQLiteQuery, bind arguments, and run outside a transaction with a cancellation
 * signal. Writes pass true for inTransaction. They either run a shared statement inside an
 * explicit transaction, as updatePreviewString does, or delegate to separate Callable classes that
 * receive this DAO and reach its public fields. The shared statements and the insert adapter are
 * built once in the constructor and reused across calls.
 */
package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mobile.shannon.pax.entity.doc.PaxLocalDoc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class PaxLocalDocDaoImpl implements PaxLocalDocDao {
  /**
   * The one database that the statements, adapters and Callables here run against; it is public so
   * InsertDocCallable and the other Callables given this DAO can open transactions on it.
   */
  public final RoomDatabase __db;

  /**
   * InsertDocCallable uses this to write a whole doc with INSERT OR REPLACE.
   */
  public final InsertAdapter __insertAdapter;

  /**
   * Shared statements are kept as fields so Callables given this DAO can acquire them; each
   * acquire must be paired with a release after execution.
   */
  public final DeleteByLocalIdStatement __deleteByLocalIdStatement;

  public final UpdateNameDirtyByIdStatement __updateNameByIdStatement;

  public final UpdateNameUsnByIdStatement __updateNameUsnByIdStatement;

  public final UpdateNameByLocalIdStatement __updateNameByLocalIdStatement;

  public final UpdateContentDirtyStatement __updateContentDirtyStatement;

  /**
   * updatePreviewString below acquires and releases this statement.
   */
  public final UpdatePreviewStatement __updatePreviewStatement;

  /**
   * Every statement and adapter is constructed against the same database; Room compiles their SQL
   * only when a statement is first acquired.
   */
  public PaxLocalDocDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapter = new InsertAdapter(__db);
    new DeleteAdapter(__db);
    new UpdateAdapter(__db);
    new DeleteByIdStatement(__db);
    this.__deleteByLocalIdStatement = new DeleteByLocalIdStatement(__db);
    new DeleteAllStatement(__db);
    this.__updateNameByIdStatement = new UpdateNameDirtyByIdStatement(__db);
    this.__updateNameUsnByIdStatement = new UpdateNameUsnByIdStatement(__db);
    this.__updateNameByLocalIdStatement = new UpdateNameByLocalIdStatement(__db);
    this.__updateContentDirtyStatement = new UpdateContentDirtyStatement(__db);
    new UpdateLocalIdStatement(__db);
    this.__updatePreviewStatement = new UpdatePreviewStatement(__db);
    new UpdateParentIdStatement(__db);
  }

  @Override
  public Object deleteByLocalIdDoc(final String localId, final Continuation $completion) {
    // Runs DeleteByIdCallable, built from this DAO and the localId, with inTransaction true, so
    // Room runs it on its transaction dispatcher.
    return CoroutinesRoom.execute(__db, true, new DeleteByIdCallable(this, localId),
        $completion);
  }

  /**
   * Lists the rows whose uid column equals the given value and maps each one to a PaxLocalDoc; no
   * match yields an empty list, not null.
   */
  @Override
  public Object getDocsByUid(final long uid,
      final Continuation<? super List<PaxLocalDoc>> $completion) {
    final String _sql = "SELECT * FROM pax_local_doc_table WHERE uid=?";
    // Takes a pooled query sized for one argument; it is released in the Callable's finally block,
    // so it must not be touched after the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    // Cancelling the calling coroutine also cancels the running SQLite query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // inTransaction is false because a plain read needs no transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PaxLocalDoc>>() {
      @Override
      @NonNull
      public List<PaxLocalDoc> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved once, before the loop, and a missing column throws
          // IllegalArgumentException before any row is read.
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPreviewString = CursorUtil.getColumnIndexOrThrow(_cursor, "previewString");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfUsn = CursorUtil.getColumnIndexOrThrow(_cursor, "usn");
          final int _cursorIndexOfNameDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "nameDirty");
          final int _cursorIndexOfContentDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "contentDirty");
          final int _cursorIndexOfEditing = CursorUtil.getColumnIndexOrThrow(_cursor, "editing");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "metadata");
          // The list is sized to the row count so it does not grow while filling.
          final List<PaxLocalDoc> _result = new ArrayList<PaxLocalDoc>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row, and none when
          // the result is empty.
          while (_cursor.moveToNext()) {
            final String _item_localId;
            if (_cursor.isNull(_cursorIndexOfLocalId)) {
              _item_localId = null;
            } else {
              _item_localId = _cursor.getString(_cursorIndexOfLocalId);
            }
            final long _item_id;
            // id, parentId, usn, the three flags and both times are read as primitives with no
            // null check, unlike the text columns.
            _item_id = _cursor.getLong(_cursorIndexOfId);
            final String _item_uid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _item_uid = null;
            } else {
              _item_uid = _cursor.getString(_cursorIndexOfUid);
            }
            final long _item_parentId;
            _item_parentId = _cursor.getLong(_cursorIndexOfParentId);
            final String _item_name;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item_name = null;
            } else {
              _item_name = _cursor.getString(_cursorIndexOfName);
            }
            final String _item_previewString;
            if (_cursor.isNull(_cursorIndexOfPreviewString)) {
              _item_previewString = null;
            } else {
              _item_previewString = _cursor.getString(_cursorIndexOfPreviewString);
            }
            final String _item_type;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _item_type = null;
            } else {
              _item_type = _cursor.getString(_cursorIndexOfType);
            }
            final String _item_content;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _item_content = null;
            } else {
              _item_content = _cursor.getString(_cursorIndexOfContent);
            }
            final long _item_usn;
            _item_usn = _cursor.getLong(_cursorIndexOfUsn);
            final int _item_nameDirty;
            _item_nameDirty = _cursor.getInt(_cursorIndexOfNameDirty);
            final int _item_contentDirty;
            _item_contentDirty = _cursor.getInt(_cursorIndexOfContentDirty);
            final int _item_editing;
            _item_editing = _cursor.getInt(_cursorIndexOfEditing);
            final long _item_createTime;
            _item_createTime = _cursor.getLong(_cursorIndexOfCreateTime);
            final long _item_updateTime;
            _item_updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final String _item_metadata;
            if (_cursor.isNull(_cursorIndexOfMetadata)) {
              _item_metadata = null;
            } else {
              _item_metadata = _cursor.getString(_cursorIndexOfMetadata);
            }
            // Constructor arguments follow the table's column order, the same order InsertAdapter
            // binds.
            _result.add(new PaxLocalDoc(_item_localId,_item_id,_item_uid,_item_parentId,_item_name,_item_previewString,_item_type,_item_content,_item_usn,_item_nameDirty,_item_contentDirty,_item_editing,_item_createTime,_item_updateTime,_item_metadata));
          }
          return _result;
        } finally {
          _cursor.close();
          // Returns the query to Room's pool after the cursor is closed.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertLocalDoc(final PaxLocalDoc doc,
      final Continuation $completion) {
    // Wraps the doc in InsertDocCallable, which opens and commits its own transaction around the
    // insert.
    return CoroutinesRoom.execute(__db, true, new InsertDocCallable(this, doc), $completion);
  }

  @Override
  public Object updateName(final long id, final String name,
      final Continuation $completion) {
    // Passes id and name to DeleteByIdRangeCallable and runs it with inTransaction true; the
    // result reaches the caller through the Continuation.
    return CoroutinesRoom.execute(__db, true, new DeleteByIdRangeCallable(id, this, name),
        $completion);
  }

  @Override
  public Object updateNameAndUsn(final long id, final String name, final long usn,
      final Continuation $completion) {
    // The Callable takes name, usn, then id, not this method's parameter order; swapping the two
    // long arguments would still compile.
    return CoroutinesRoom.execute(__db, true, new DeleteByIdAndRangeCallable(this, name, usn, id),
        $completion);
  }

  @Override
  public Object updateNameAndTime(final String localId, final String name, final long updateTime,
      final Continuation $completion) {
    // The Callable takes name, updateTime, then localId.
    return CoroutinesRoom.execute(__db, true, new DeleteByIdAndNameCallable(this, name, updateTime, localId),
        $completion);
  }

  @Override
  public Object updateContentDirtyAndTime(final long updateTime, final String localId,
      final Continuation $completion) {
    // Here updateTime comes first and localId last, with this DAO between them.
    return CoroutinesRoom.execute(__db, true, new DeleteByTypeAndTimeCallable(updateTime, this, localId),
        $completion);
  }

  /**
   * Sets previewString on rows matching localId and returns how many rows changed, which is 0 when
   * none match.
   */
  @Override
  public Object updatePreviewString(final String localId, final String previewString,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        // Borrows the shared compiled statement; it is released in finally after the transaction
        // ends, so a later call can reuse it.
        final SupportSQLiteStatement _stmt = __updatePreviewStatement.acquire();
        int _argIndex = 1;
        // Slot 1 holds the SET value and slot 2 the WHERE localId; a null localId binds NULL,
        // which matches no row and gives 0.
        if (previewString == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, previewString);
        }
        _argIndex = 2;
        if (localId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, localId);
        }
        // Binding happens before the transaction opens; only the execution runs inside it.
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the count of rows changed, boxed to Integer for the
          // suspend result.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // If setTransactionSuccessful was not reached, as when execution throws, endTransaction
          // rolls back.
          __db.endTransaction();
          __updatePreviewStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Reads the id of the first row whose localId matches. null is returned both when no row matches
   * and when the stored id is NULL, so callers cannot tell those cases apart.
   */
  @Override
  public Object getIdByLocalId(final String localId, final Continuation<? super Long> $completion) {
    final String _sql = "SELECT id FROM pax_local_doc_table WHERE localId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (localId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      @Nullable
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            // Column 0 is the only selected column, id.
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * The reverse of getIdByLocalId: returns the localId of the first row with this id, or null when
   * no row matches or the stored localId is NULL.
   */
  @Override
  public Object getLocalIdByPaxId(final long id, final Continuation<? super String> $completion) {
    final String _sql = "SELECT localId FROM pax_local_doc_table WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
      @Override
      @Nullable
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getIdByUid(final long uid,
      final Continuation $completion) {
    final String _sql = "SELECT id FROM pax_local_doc_table WHERE uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Hands the acquired query, bound to uid as a long, to IdListQueryCallable together with this
    // DAO, and runs it as a read outside a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new IdListQueryCallable(this, _statement), $completion);
  }

  /**
   * Selects full rows by localId and hands the query to LocalDocQueryCallable; a null localId
   * binds NULL, which == never matches.
   */
  @Override
  public Object getLocalDocById(final String localId,
      final Continuation $completion) {
    final String _sql = "SELECT * FROM pax_local_doc_table WHERE localId == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (localId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new LocalDocQueryCallable(this, _statement), $completion);
  }
}
