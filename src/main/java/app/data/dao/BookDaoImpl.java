/*
 * Persists and loads Book rows in book_table through a Room database. Writes are wrapped in small
 * Callable objects (insert, delete one, delete all). These reach back into this instance's public
 * fields for the database, the insertion adapter, the delete adapter and the shared delete-all
 * statement, and each runs through CoroutinesRoom.execute with the transaction flag set. Reads
 * build a RoomSQLiteQuery and hand it, with a fresh cancellation signal, to a task object that is
 * given this DAO. The constructor must finish before any method runs, since the shown callables
 * dereference these final fields.
 */
package app.data.dao;

import android.os.CancellationSignal;

import kotlin.coroutines.Continuation;
import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mobile.shannon.pax.entity.file.common.Book;


public final class BookDaoImpl implements BookDao {
    /**
     * Database that all statements and transactions run on; callables in this package read it
     * directly, so it is public.
     */
    public final RoomDatabase __db;

    /**
     * Binds all 25 columns of a Book in the column order of its INSERT statement;
     * InsertBookCallable uses it for each insert.
     */
    public final EntityInsertionAdapter<Book> __insertionAdapterOfBook;

    /**
     * Deletes by bookId; DeleteBookCallable calls its handle method, which returns the number of
     * rows deleted.
     */
    public final BookDeleteAdapter __deletionAdapterOfBook;

    /**
     * One reusable prepared DELETE for the whole table; each use must acquire it and release it
     * afterwards.
     */
    public final DeleteAllBooksStatement __preparedStmtOfDeleteAllBooks;

    /**
     * Single converter instance that turns the parts, partProgressList, pages and ranks values
     * into strings for their text columns.
     */
    public final ListConverters __listConverters = ListConverters.INSTANCE;

    public BookDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBook = new EntityInsertionAdapter<Book>(__db) {
            @Override
            @NonNull
            public final String createQuery() {
                // With INSERT OR REPLACE, a row that conflicts on a unique or primary key is
                // replaced instead of raising an error, so inserting an existing book overwrites
                // it.
                return "INSERT OR REPLACE INTO `book_table` (`bookId`,`parts`,`description`,`authorEn`,`authorZh`,`imageUrl`,`thumbnailUrl`,`shareUrl`,`partNum`,`titleEn`,`titleZh`,`difficulty`,`ratingScore`,`bookCreateTime`,`bookUpdateTime`,`totalWordNum`,`partProgressList`,`language`,`pages`,`pageMeasureInfoString`,`version`,`hasAudio`,`hasTranslation`,`share`,`ranks`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public final void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final Book entity) {
                // Placeholder indexes are 1-based and follow the column list above; a null text
                // field binds SQL NULL rather than a string.
                if (entity.getBookId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getBookId());
                }
                // parts is always bound as the converter's string, with no null branch, unlike the
                // plain string fields.
                final String _tmp = __listConverters.dataToJson(entity.getParts());
                statement.bindString(2, _tmp);
                if (entity.getDescription() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getDescription());
                }
                if (entity.getAuthorEn() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getAuthorEn());
                }
                if (entity.getAuthorZh() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getAuthorZh());
                }
                if (entity.getImageUrl() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getImageUrl());
                }
                if (entity.getThumbnailUrl() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getThumbnailUrl());
                }
                if (entity.getShareUrl() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getShareUrl());
                }
                // partNum, difficulty, both timestamps, totalWordNum and version bind as integers;
                // ratingScore is the only value bound as a double.
                statement.bindLong(9, entity.getPartNum());
                if (entity.getTitleEn() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getTitleEn());
                }
                if (entity.getTitleZh() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getTitleZh());
                }
                statement.bindLong(12, entity.getDifficulty());
                statement.bindDouble(13, entity.getRatingScore());
                statement.bindLong(14, entity.getBookCreateTime());
                statement.bindLong(15, entity.getBookUpdateTime());
                statement.bindLong(16, entity.getTotalWordNum());
                final String _tmp_1 = __listConverters.listToJson(entity.getPartProgressList());
                statement.bindString(17, _tmp_1);
                if (entity.getLanguage() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getLanguage());
                }
                final String _tmp_2 = __listConverters.pagesToJson(entity.getPages());
                statement.bindString(19, _tmp_2);
                if (entity.getPageMeasureInfoString() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getPageMeasureInfoString());
                }
                statement.bindLong(21, entity.getVersion());
                // SQLite has no boolean type, so flags are stored as 1 or 0; for example, hasAudio
                // true binds 1 at index 22.
                final int _tmp_3 = entity.getHasAudio() ? 1 : 0;
                statement.bindLong(22, _tmp_3);
                final int _tmp_4 = entity.getHasTranslation() ? 1 : 0;
                statement.bindLong(23, _tmp_4);
                final int _tmp_5 = entity.getShare() ? 1 : 0;
                statement.bindLong(24, _tmp_5);
                final String _tmp_6 = __listConverters.contentToJson(entity.getRanks());
                statement.bindString(25, _tmp_6);
            }
        };
        this.__deletionAdapterOfBook = new BookDeleteAdapter(__db);
        new EntityDeletionOrUpdateAdapter<Book>(__db) {
            @Override
            @NonNull
            public final String createQuery() {
                return "UPDATE OR ABORT `book_table` SET `bookId` = ?,`parts` = ?,`description` = ?,`authorEn` = ?,`authorZh` = ?,`imageUrl` = ?,`thumbnailUrl` = ?,`shareUrl` = ?,`partNum` = ?,`titleEn` = ?,`titleZh` = ?,`difficulty` = ?,`ratingScore` = ?,`bookCreateTime` = ?,`bookUpdateTime` = ?,`totalWordNum` = ?,`partProgressList` = ?,`language` = ?,`pages` = ?,`pageMeasureInfoString` = ?,`version` = ?,`hasAudio` = ?,`hasTranslation` = ?,`share` = ?,`ranks` = ? WHERE `bookId` = ?";
            }

            @Override
            public final void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final Book entity) {
                if (entity.getBookId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getBookId());
                }
                final String _tmp = __listConverters.dataToJson(entity.getParts());
                statement.bindString(2, _tmp);
                if (entity.getDescription() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getDescription());
                }
                if (entity.getAuthorEn() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getAuthorEn());
                }
                if (entity.getAuthorZh() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getAuthorZh());
                }
                if (entity.getImageUrl() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getImageUrl());
                }
                if (entity.getThumbnailUrl() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getThumbnailUrl());
                }
                if (entity.getShareUrl() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getShareUrl());
                }
                statement.bindLong(9, entity.getPartNum());
                if (entity.getTitleEn() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getTitleEn());
                }
                if (entity.getTitleZh() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getTitleZh());
                }
                statement.bindLong(12, entity.getDifficulty());
                statement.bindDouble(13, entity.getRatingScore());
                statement.bindLong(14, entity.getBookCreateTime());
                statement.bindLong(15, entity.getBookUpdateTime());
                statement.bindLong(16, entity.getTotalWordNum());
                final String _tmp_1 = __listConverters.listToJson(entity.getPartProgressList());
                statement.bindString(17, _tmp_1);
                if (entity.getLanguage() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.getLanguage());
                }
                final String _tmp_2 = __listConverters.pagesToJson(entity.getPages());
                statement.bindString(19, _tmp_2);
                if (entity.getPageMeasureInfoString() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getPageMeasureInfoString());
                }
                statement.bindLong(21, entity.getVersion());
                final int _tmp_3 = entity.getHasAudio() ? 1 : 0;
                statement.bindLong(22, _tmp_3);
                final int _tmp_4 = entity.getHasTranslation() ? 1 : 0;
                statement.bindLong(23, _tmp_4);
                final int _tmp_5 = entity.getShare() ? 1 : 0;
                statement.bindLong(24, _tmp_5);
                final String _tmp_6 = __listConverters.contentToJson(entity.getRanks());
                statement.bindString(25, _tmp_6);
                // Key for the WHERE clause
                if (entity.getBookId() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, entity.getBookId());
                }
            }
        };
        // Created once per DAO, so the same compiled DELETE is reused across deleteAllBooks calls.
        this.__preparedStmtOfDeleteAllBooks = new DeleteAllBooksStatement(__db);
    }

    @Override
    public final Object insertBook(final Book book,
            final Continuation continuation) {
        // The true flag makes Room run the callable inside a transaction; the Book is captured by
        // the callable and written when it runs, and the continuation resumes with Unit.
        return CoroutinesRoom.execute(__db, true, new InsertBookCallable(this, book), continuation);
    }

    @Override
    public final Object deleteBook(final Book book,
            final Continuation continuation) {
        // Resumes with the number of rows the delete removed, which is 0 when no row has that
        // bookId.
        return CoroutinesRoom.execute(__db, true, new DeleteBookCallable(this, book), continuation);
    }

    @Override
    public final Object deleteAllBooks(final Continuation continuation) {
        // Resolves to the count of rows removed from book_table, which is 0 on an already empty
        // table.
        return CoroutinesRoom.execute(__db, true, new DeleteAllBooksCallable(this), continuation);
    }

    @Override
    public final Object getBookById(final String bookId,
            final Continuation continuation) {
        // In SQLite, == is the same equality operator as =.
        final String _sql = "SELECT * FROM book_table WHERE bookId == ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null bookId binds NULL, and a comparison with NULL is never true, so that lookup finds
        // no row.
        if (bookId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, bookId);
        }
        // The signal lets Room cancel the running query if the calling coroutine is cancelled;
        // false marks the read as not needing a transaction.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new BookLoader(this, _statement), continuation);
    }

    @Override
    public final Object getAllBooks(final Continuation continuation) {
        final String _sql = "SELECT * FROM book_table";
        // The query has no placeholders, so it reserves zero argument slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The statement and signal go to BookQueryTask together with this DAO; with no ORDER BY
        // clause, row order is whatever SQLite returns.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new BookQueryTask(this, _statement), continuation);
    }
}
