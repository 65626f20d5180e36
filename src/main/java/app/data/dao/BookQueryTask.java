/*
 * Runs one prepared query against the database held by a BookDaoImpl and turns each result row
 * into a Book. call() opens a cursor, looks up each expected column's index once by name, then
 * walks the rows. Text columns are copied with a null check, numeric columns are read directly,
 * integer flags become booleans, and JSON text columns are decoded through the DAO's
 * ListConverters. The cursor is closed and the query released in a finally block, so each task is
 * meant for a single call.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.mobile.shannon.pax.entity.file.common.Book;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class BookQueryTask implements Callable<List<? extends Book>> {
    /**
     * DAO that supplies both the RoomDatabase and the ListConverters read in call().
     */
    public final BookDaoImpl database;

    /**
     * Holds the SQL and its bound arguments; call() releases it when done, so it must not be
     * reused after call or shared with another task.
     */
    public final RoomSQLiteQuery query;

    /* 作为成员变量在构造方法中初始化好值 */
    public BookQueryTask(BookDaoImpl bookDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        database = bookDaoImpl;
        query = roomSQLiteQuery;
    }

    /* 重写接口方法, 真正的查询逻辑 */
    @Override
    public final List<Book> call() throws Exception {
        /* 用到成员变量 */
        RoomDatabase roomDatabase = database.__db;
        // Decodes the four JSON text columns (parts, partProgressList, pages, ranks) into lists;
        // each decoder gets null when its column is SQL NULL.
        ListConverters bookConverters = database.__listConverters;
        /* 用到成员变量 */
        RoomSQLiteQuery roomSQLiteQuery = query;

        // These locals sit outside the loop, but each is assigned on both branches in every row
        // before its setter runs, so nothing carries over from the previous row.
        String bookId;
        String description;
        String authorEn;
        String authorZh;
        String imageUrl;
        String thumbnailUrl;
        String shareUrl;
        String titleEn;
        String language;
        String pageMeasureInfoString;
        boolean hasAudio;
        boolean hasTranslation;
        boolean share;
        // No cancellation signal is passed, so this read cannot be cancelled through one; the
        // cursor is closed in the finally block below.
        Cursor query = DBUtil.query(roomDatabase, roomSQLiteQuery, false, null);
        try {
            // All 25 indexes are resolved once, before the loop; if the result lacks any of these
            // columns, an IllegalArgumentException is thrown here before any row is read, and the
            // finally block still cleans up.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "bookId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "parts");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "description");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "authorEn");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "authorZh");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "imageUrl");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "thumbnailUrl");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "shareUrl");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "partNum");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "titleEn");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "titleZh");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "difficulty");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "ratingScore");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "bookCreateTime");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "bookUpdateTime");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "totalWordNum");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "partProgressList");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "language");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "pages");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "pageMeasureInfoString");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query, "version");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query, "hasAudio");
            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query, "hasTranslation");
            int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query, "share");
            int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(query, "ranks");
            // The row count is used as the initial capacity; a query with no matching rows yields
            // an empty list, never null.
            ArrayList<Book> books = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                Book book = new Book();
                // SQL NULL is mapped to a null field explicitly rather than relying on getString;
                // the same pattern repeats for every text column.
                if (query.isNull(columnIndexOrThrow)) {
                    bookId = null;
                } else {
                    bookId = query.getString(columnIndexOrThrow);
                }
                book.setBookId(bookId);
                // The raw JSON string, or null, goes to partsFromJson; what a null or malformed
                // string yields is up to the converter.
                book.setParts(bookConverters.partsFromJson(query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2)));
                if (query.isNull(columnIndexOrThrow3)) {
                    description = null;
                } else {
                    description = query.getString(columnIndexOrThrow3);
                }
                book.setDescription(description);
                if (query.isNull(columnIndexOrThrow4)) {
                    authorEn = null;
                } else {
                    authorEn = query.getString(columnIndexOrThrow4);
                }
                book.setAuthorEn(authorEn);
                if (query.isNull(columnIndexOrThrow5)) {
                    authorZh = null;
                } else {
                    authorZh = query.getString(columnIndexOrThrow5);
                }
                book.setAuthorZh(authorZh);
                if (query.isNull(columnIndexOrThrow6)) {
                    imageUrl = null;
                } else {
                    imageUrl = query.getString(columnIndexOrThrow6);
                }
                book.setImageUrl(imageUrl);
                if (query.isNull(columnIndexOrThrow7)) {
                    thumbnailUrl = null;
                } else {
                    thumbnailUrl = query.getString(columnIndexOrThrow7);
                }
                book.setThumbnailUrl(thumbnailUrl);
                if (query.isNull(columnIndexOrThrow8)) {
                    shareUrl = null;
                } else {
                    shareUrl = query.getString(columnIndexOrThrow8);
                }
                book.setShareUrl(shareUrl);
                // Numeric columns such as partNum are read with no null check and go straight into
                // the setters.
                book.setPartNum(query.getInt(columnIndexOrThrow9));
                if (query.isNull(columnIndexOrThrow10)) {
                    titleEn = null;
                } else {
                    titleEn = query.getString(columnIndexOrThrow10);
                }
                book.setTitleEn(titleEn);
                book.setTitleZh(query.isNull(columnIndexOrThrow11) ? null : query.getString(columnIndexOrThrow11));
                book.setDifficulty(query.getInt(columnIndexOrThrow12));
                // The rating is read as a float; the two timestamps and the version are read as
                // longs, so values beyond the int range are kept.
                book.setRatingScore(query.getFloat(columnIndexOrThrow13));
                book.setBookCreateTime(query.getLong(columnIndexOrThrow14));
                book.setBookUpdateTime(query.getLong(columnIndexOrThrow15));
                book.setTotalWordNum(query.getInt(columnIndexOrThrow16));
                book.setPartProgressList(bookConverters.intsFromJson(query.isNull(columnIndexOrThrow17) ? null : query.getString(columnIndexOrThrow17)));
                if (query.isNull(columnIndexOrThrow18)) {
                    language = null;
                } else {
                    language = query.getString(columnIndexOrThrow18);
                }
                book.setLanguage(language);
                book.setPages(bookConverters.pagesFromJson(query.isNull(columnIndexOrThrow19) ? null : query.getString(columnIndexOrThrow19)));
                if (query.isNull(columnIndexOrThrow20)) {
                    pageMeasureInfoString = null;
                } else {
                    pageMeasureInfoString = query.getString(columnIndexOrThrow20);
                }
                book.setPageMeasureInfoString(pageMeasureInfoString);
                book.setVersion(query.getLong(columnIndexOrThrow21));
                // Flags are stored as integers, and any non-zero value counts as true: 1 or 2 give
                // true, 0 gives false. The same rule applies to hasTranslation and share.
                if (query.getInt(columnIndexOrThrow22) != 0) {
                    hasAudio = true;
                } else {
                    hasAudio = false;
                }
                book.setHasAudio(hasAudio);
                if (query.getInt(columnIndexOrThrow23) != 0) {
                    hasTranslation = true;
                } else {
                    hasTranslation = false;
                }
                book.setHasTranslation(hasTranslation);
                if (query.getInt(columnIndexOrThrow24) != 0) {
                    share = true;
                } else {
                    share = false;
                }
                book.setShare(share);
                book.setRanks(bookConverters.stringsFromJson(query.isNull(columnIndexOrThrow25) ? null : query.getString(columnIndexOrThrow25)));
                books.add(book);
            }
            // Books come back in the cursor's row order, which is the order the query's SQL
            // produces.
            return books;
        } finally {
            // Runs on success and on any exception, such as a missing column or a converter
            // failure, so the cursor is not left open.
            query.close();
            // Returns the query to RoomSQLiteQuery's shared pool; after this, neither the task nor
            // its caller should touch the query.
            roomSQLiteQuery.release();
        }
    }
}
