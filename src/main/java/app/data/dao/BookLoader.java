/*
 * Runs a prepared Room query and maps the first row of the result into a Book, or returns null
 * when the query gives no rows. The database field supplies both the RoomDatabase (__db) and the
 * ListConverters (__listConverters), which turn the JSON text columns parts, partProgressList,
 * pages and ranks into lists. Column positions are looked up by name once, and each setter is then
 * fed from its position. The cursor is closed and the query released in a finally block, whether
 * the mapping succeeds or throws.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.mobile.shannon.pax.entity.file.common.Book;

import java.util.concurrent.Callable;

/**
 * 数据库加载书籍工具
 */
public final class BookLoader implements Callable<Book> {
    // 查询数据的数据对象
    @NonNull
    public final BookDaoImpl database;
    // 查询指令
    @NonNull
    public final RoomSQLiteQuery query;

    /**
     * 数据库加载书籍工具
     *
     * @param database 查询数据的数据对象
     * @param query    查询指令
     */
    public BookLoader(@NonNull BookDaoImpl database, @NonNull RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    /**
     * Reads columns by name, so the SQL of query must select all 25 named columns; any other
     * columns are ignored. Only one row is mapped, so the row order of the query decides which
     * book is returned.
     */
    @Override
    public Book call() throws Exception {
        // 获取数据库
        final RoomDatabase database = this.database.__db;
        // 获取列表转换器
        final ListConverters listConverter = this.database.__listConverters;
        // 查询指定
        final RoomSQLiteQuery query = this.query;
        // 查询数据游标
        final Cursor cursor = DBUtil.query(database, query, false, null);
        // 定义自定义类型返回结果
        final Book result;
        // The cursor is opened before this try so the finally block can close it on every path;
        // everything that can throw after that, including a missing column, happens inside the
        // try.
        try {
            // 字段在游标中的偏移
            final int m_bookIdOffset = CursorUtil.getColumnIndexOrThrow(cursor, "bookId");
            // getColumnIndexOrThrow throws when the cursor has no column with that name, which
            // stops the load before any Book is built; each position is resolved once here rather
            // than inside every setter call.
            final int m_partsOffset = CursorUtil.getColumnIndexOrThrow(cursor, "parts");
            final int m_descriptionOffset = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int m_authorEnOffset = CursorUtil.getColumnIndexOrThrow(cursor, "authorEn");
            final int m_authorZhOffset = CursorUtil.getColumnIndexOrThrow(cursor, "authorZh");
            final int m_imageUrlOffset = CursorUtil.getColumnIndexOrThrow(cursor, "imageUrl");
            final int m_thumbnailUrlOffset = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnailUrl");
            final int m_shareUrlOffset = CursorUtil.getColumnIndexOrThrow(cursor, "shareUrl");
            final int m_partNumOffset = CursorUtil.getColumnIndexOrThrow(cursor, "partNum");
            final int m_titleEnOffset = CursorUtil.getColumnIndexOrThrow(cursor, "titleEn");
            final int m_titleZhOffset = CursorUtil.getColumnIndexOrThrow(cursor, "titleZh");
            final int m_difficultyOffset = CursorUtil.getColumnIndexOrThrow(cursor, "difficulty");
            final int m_ratingScoreOffset = CursorUtil.getColumnIndexOrThrow(cursor, "ratingScore");
            final int m_bookCreateTimeOffset = CursorUtil.getColumnIndexOrThrow(cursor, "bookCreateTime");
            final int m_bookUpdateTimeOffset = CursorUtil.getColumnIndexOrThrow(cursor, "bookUpdateTime");
            final int m_totalWordNumOffset = CursorUtil.getColumnIndexOrThrow(cursor, "totalWordNum");
            final int m_partProgressListOffset = CursorUtil.getColumnIndexOrThrow(cursor, "partProgressList");
            final int m_languageOffset = CursorUtil.getColumnIndexOrThrow(cursor, "language");
            final int m_pagesOffset = CursorUtil.getColumnIndexOrThrow(cursor, "pages");
            final int m_pageMeasureInfoStringOffset = CursorUtil.getColumnIndexOrThrow(cursor, "pageMeasureInfoString");
            final int m_versionOffset = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            final int m_hasAudioOffset = CursorUtil.getColumnIndexOrThrow(cursor, "hasAudio");
            final int m_hasTranslationOffset = CursorUtil.getColumnIndexOrThrow(cursor, "hasTranslation");
            final int m_shareOffset = CursorUtil.getColumnIndexOrThrow(cursor, "share");
            final int m_ranksOffset = CursorUtil.getColumnIndexOrThrow(cursor, "ranks");
            // 读取第一行数据
            if (cursor.moveToFirst()) {
                // 构造对象
                result = new Book();
                // 根据得到的游标偏移填充数据对象
                result.setBookId(cursor.isNull(m_bookIdOffset) ? null : cursor.getString(m_bookIdOffset));
                // This column holds JSON as text. A NULL column is read as null and passed to the
                // converter unchanged, so partsFromJson decides what a missing parts value
                // becomes.
                String partsString = cursor.isNull(m_partsOffset) ? null : cursor.getString(m_partsOffset);
                result.setParts(listConverter.partsFromJson(partsString));
                result.setDescription(cursor.isNull(m_descriptionOffset) ? null : cursor.getString(m_descriptionOffset));
                result.setAuthorEn(cursor.isNull(m_authorEnOffset) ? null : cursor.getString(m_authorEnOffset));
                result.setAuthorZh(cursor.isNull(m_authorZhOffset) ? null : cursor.getString(m_authorZhOffset));
                result.setImageUrl(cursor.isNull(m_imageUrlOffset) ? null : cursor.getString(m_imageUrlOffset));
                result.setThumbnailUrl(cursor.isNull(m_thumbnailUrlOffset) ? null : cursor.getString(m_thumbnailUrlOffset));
                result.setShareUrl(cursor.isNull(m_shareUrlOffset) ? null : cursor.getString(m_shareUrlOffset));
                // Numeric columns are read with getInt, getFloat and getLong with no isNull check,
                // unlike the text columns; each value goes straight to a primitive setter.
                result.setPartNum(cursor.getInt(m_partNumOffset));
                result.setTitleEn(cursor.isNull(m_titleEnOffset) ? null : cursor.getString(m_titleEnOffset));
                result.setTitleZh(cursor.isNull(m_titleZhOffset) ? null : cursor.getString(m_titleZhOffset));
                result.setDifficulty(cursor.getInt(m_difficultyOffset));
                result.setRatingScore(cursor.getFloat(m_ratingScoreOffset));
                result.setBookCreateTime(cursor.getLong(m_bookCreateTimeOffset));
                result.setBookUpdateTime(cursor.getLong(m_bookUpdateTimeOffset));
                result.setTotalWordNum(cursor.getInt(m_totalWordNumOffset));
                // This follows the same JSON-text path as parts, with intsFromJson building the
                // part progress list from the stored string.
                String partProgressListString = cursor.isNull(m_partProgressListOffset) ? null : cursor.getString(m_partProgressListOffset);
                result.setPartProgressList(listConverter.intsFromJson(partProgressListString));
                result.setLanguage(cursor.isNull(m_languageOffset) ? null : cursor.getString(m_languageOffset));
                String pagesString = cursor.isNull(m_pagesOffset) ? null : cursor.getString(m_pagesOffset);
                result.setPages(listConverter.pagesFromJson(pagesString));
                result.setPageMeasureInfoString(cursor.isNull(m_pageMeasureInfoStringOffset) ? null : cursor.getString(m_pageMeasureInfoStringOffset));
                result.setVersion(cursor.getLong(m_versionOffset));
                // Booleans are stored as integers and any nonzero value counts as true, so a
                // stored 1 or 2 gives true and 0 gives false.
                result.setHasAudio(cursor.getInt(m_hasAudioOffset) != 0);
                result.setHasTranslation(cursor.getInt(m_hasTranslationOffset) != 0);
                result.setShare(cursor.getInt(m_shareOffset) != 0);
                // ranks is the last column mapped; stringsFromJson turns its JSON text into the
                // list of strings.
                final String ranksString = cursor.isNull(m_ranksOffset) ? null : cursor.getString(m_ranksOffset);
                result.setRanks(listConverter.stringsFromJson(ranksString));
            } else {
                // With no first row there is no matching book, so the caller receives null rather
                // than an empty Book.
                result = null;
            }
        } finally {
            cursor.close();
            // The RoomSQLiteQuery is released after the cursor is closed, so it must not be run
            // again afterwards; call should run only once for each loader instance.
            query.release();
        }
        return result;
    }
}
