/*
 * createOpenHelper wraps a RoomOpenHelper delegate inside the SQLite helper made by the configured
 * factory, and that delegate creates, drops, checks and opens the schema from the TABLES and
 * CREATE_QUERIES lists. When the database opens, openDatabase stores it and starts the
 * invalidation tracker, which watches every name in TABLES. clearAllTables empties those same
 * tables. The DAO getters return lazily built implementations, each made with this database.
 */
package com.mobile.shannon.pax.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomMasterTable
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.data.dao.BookDao
import app.data.dao.BookDaoImpl
import app.data.dao.BookPartContentDao
import app.data.dao.BookPartContentDaoImpl
import app.data.dao.ExamDao
import app.data.dao.ExamDaoImpl
import app.data.dao.LocalDocDaoImpl
import app.data.dao.PaxLocalDocDaoImpl
import app.data.dao.PaxLocalDocContentDao
import app.data.dao.PaxLocalDocDao
import app.data.dao.ReadDao
import app.data.dao.ReadResponseDaoImpl
import app.data.dao.WordListDao
import app.data.dao.WordListDaoImpl
import app.data.dao.WordTranslationDao
import app.data.dao.WordTranslationDaoImpl

/**
 * The implementation of PaxRoomDatabase that Room.databaseBuilder looks up by name, written the
 * way Room's generated class works: the schema of version 16 (one table per entity of @Database,
 * columns as the DAO implementations bind and read them), the invalidation tracker over those
 * tables, and one lazily made instance of each DAO implementation.
 */
@Suppress("ClassName")
class PaxRoomDatabase_Impl : PaxRoomDatabase() {

    /**
     * Room calls this once when it builds the database. RoomOpenHelper is the SQLite callback: it
     * compares the stored identity hash and version with the constants below and calls the
     * delegate hooks to create, migrate or validate.
     */
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(VERSION) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // The tables are created in list order. IF NOT EXISTS leaves any table that is
                // already there untouched, with its old columns.
                CREATE_QUERIES.forEach { db.execSQL(it) }
                // The master table row holds IDENTITY_HASH, and later opens compare the stored row
                // against that hash.
                db.execSQL(RoomMasterTable.CREATE_QUERY)
                db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH))
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                // Only the names in TABLES are dropped. room_master_table is not in that list, so
                // it stays, and the callbacks hear of the destructive migration only after the
                // drops.
                TABLES.forEach { db.execSQL("DROP TABLE IF EXISTS `$it`") }
                mCallbacks?.forEach { it.onDestructiveMigration(db) }
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
                mCallbacks?.forEach { it.onCreate(db) }
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                // This runs before the user callbacks, so mDatabase and the tracker are ready if a
                // callback queries in onOpen.
                openDatabase(db)
                mCallbacks?.forEach { it.onOpen(db) }
            }

            override fun onPreMigrate(db: SupportSQLiteDatabase) {
                // This runs before any migration step, so triggers that Room's FTS support may
                // have added are removed first.
                androidx.room.util.DBUtil.dropFtsSyncTriggers(db)
            }

            // The check only tests that each table exists, since a missing table reads back with
            // no columns. For example, if pax_cloze_table is absent, the result is (false,
            // "pax_cloze_table: table missing"), and the first missing table in TABLES order is
            // the one reported. Column names and types are not compared.
            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                for (table in TABLES) {
                    val found = androidx.room.util.TableInfo.read(db, table)
                    if (found.columns.isEmpty()) {
                        return RoomOpenHelper.ValidationResult(false, "$table: table missing")
                    }
                }
                return RoomOpenHelper.ValidationResult(true, null)
            }
        }, IDENTITY_HASH, LEGACY_HASH)
        // The configuration takes its context and name from config, and config's factory builds
        // the helper that owns the callback above.
        val helperConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(callback)
            .build()
        return config.sqliteOpenHelperFactory.create(helperConfig)
    }

    private fun openDatabase(db: SupportSQLiteDatabase) {
        // mDatabase has to be set before the tracker starts, because the tracker works against
        // this open database.
        mDatabase = db
        internalInitInvalidationTracker(db)
    }

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, HashMap<String, String>(), HashMap<String, Set<String>>(), *TABLES)

    override fun clearAllTables() {
        // This throws when called on the main thread unless the builder allowed main-thread
        // queries.
        super.assertNotMainThread()
        val db = super.getOpenHelper().writableDatabase
        try {
            super.beginTransaction()
            // All deletes share one transaction, so either every table is emptied or none is.
            TABLES.forEach { db.execSQL("DELETE FROM `$it`") }
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            // The transaction always ends, even after a failed delete. The WAL is then
            // checkpointed, and VACUUM runs only when no outer transaction is still open, because
            // SQLite refuses VACUUM inside a transaction.
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!db.inTransaction()) {
                db.execSQL("VACUUM")
            }
        }
    }

    /**
     * No DAO declares a required type converter, so the map is empty.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> = HashMap()

    /**
     * Kotlin's default lazy is synchronized, so each DAO is built once on first use and shared by
     * all threads.
     */
    private val _bookDao: BookDao by lazy { BookDaoImpl(this) }
    private val _bookPartContentDao: BookPartContentDao by lazy { BookPartContentDaoImpl(this) }
    private val _examDao: ExamDao by lazy { ExamDaoImpl(this) }
    private val _paxLocalDocContentDao: PaxLocalDocContentDao by lazy { LocalDocDaoImpl(this) }
    private val _paxLocalDocDao: PaxLocalDocDao by lazy { PaxLocalDocDaoImpl(this) }
    private val _readDao: ReadDao by lazy { ReadResponseDaoImpl(this) }
    private val _wordTranslationDao: WordTranslationDao by lazy { WordTranslationDaoImpl(this) }
    private val _wordListDao: WordListDao by lazy { WordListDaoImpl(this) }

    /**
     * Every getter returns the same lazy instance on each call.
     */
    override fun getBookDao(): BookDao = _bookDao

    override fun getBookPartContentDao(): BookPartContentDao = _bookPartContentDao

    override fun getExamDao(): ExamDao = _examDao

    override fun getPaxLocalDocContentDao(): PaxLocalDocContentDao = _paxLocalDocContentDao

    override fun getPaxLocalDocDao(): PaxLocalDocDao = _paxLocalDocDao

    override fun getReadDao(): ReadDao = _readDao

    override fun getWordTranslationDao(): WordTranslationDao = _wordTranslationDao

    override fun getWordListDao(): WordListDao = _wordListDao

    companion object {
        /**
         * RoomOpenHelper compares this number with the database file's version to decide between
         * creating, migrating or opening as is.
         */
        private const val VERSION = 16

        /** Stored in room_master_table; a database made under another schema is rebuilt. */
        private const val IDENTITY_HASH = "7c1f0f3d2b8e4a6c9d5e1b2a3f4c5d6e"
        /**
         * RoomOpenHelper accepts a stored hash that matches either this value or IDENTITY_HASH.
         * Here the two values are the same.
         */
        private const val LEGACY_HASH = "7c1f0f3d2b8e4a6c9d5e1b2a3f4c5d6e"

        /**
         * Drop, validation, clearing and the tracker all read this list. Each name must match a
         * table in CREATE_QUERIES, so adding a table means adding it to both lists.
         */
        private val TABLES = arrayOf(
            "word_table", "book_table", "book_part_content_table", "pax_local_doc_table",
            "pax_local_doc_content_table", "pax_reading_comprehension_table", "pax_cloze_table",
            "pax_passage_correction_table", "pax_translate_exam_table", "pax_multiple_choice_table",
            "pax_listening_table", "word_list_table", "read_response_table"
        )

        /**
         * Column types follow Room's mapping: numbers and booleans are INTEGER, floats and doubles
         * are REAL, and strings and converted objects are TEXT. NOT NULL marks non-null fields,
         * for example ratingScore REAL NOT NULL and hasAudio INTEGER NOT NULL.
         */
        private val CREATE_QUERIES = listOf(
            "CREATE TABLE IF NOT EXISTS `word_table` (`word` TEXT NOT NULL, `info` TEXT, PRIMARY KEY(`word`))",
            "CREATE TABLE IF NOT EXISTS `book_table` (`bookId` TEXT NOT NULL, `parts` TEXT, `description` TEXT, `authorEn` TEXT, `authorZh` TEXT, `imageUrl` TEXT, `thumbnailUrl` TEXT, `shareUrl` TEXT NOT NULL, `partNum` INTEGER NOT NULL, `titleEn` TEXT, `titleZh` TEXT, `difficulty` INTEGER NOT NULL, `ratingScore` REAL NOT NULL, `bookCreateTime` INTEGER NOT NULL, `bookUpdateTime` INTEGER NOT NULL, `totalWordNum` INTEGER NOT NULL, `partProgressList` TEXT, `language` TEXT, `pages` TEXT, `pageMeasureInfoString` TEXT, `version` INTEGER NOT NULL, `hasAudio` INTEGER NOT NULL, `hasTranslation` INTEGER NOT NULL, `share` INTEGER NOT NULL, `ranks` TEXT, `long` TEXT, PRIMARY KEY(`bookId`))",
            "CREATE TABLE IF NOT EXISTS `book_part_content_table` (`id` TEXT NOT NULL, `content` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `pax_local_doc_table` (`localId` TEXT NOT NULL, `id` INTEGER NOT NULL, `uid` TEXT, `parentId` INTEGER NOT NULL, `name` TEXT, `previewString` TEXT, `type` TEXT, `content` TEXT, `usn` INTEGER NOT NULL, `nameDirty` INTEGER NOT NULL, `contentDirty` INTEGER NOT NULL, `editing` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `metadata` TEXT, PRIMARY KEY(`localId`))",
            "CREATE TABLE IF NOT EXISTS `pax_local_doc_content_table` (`localId` TEXT NOT NULL, `content` TEXT, `histories` TEXT, PRIMARY KEY(`localId`))",
            "CREATE TABLE IF NOT EXISTS `pax_reading_comprehension_table` (`id` TEXT NOT NULL, `titleEn` TEXT, `titleZh` TEXT, `content` TEXT, `questions` TEXT, `underline_sentence_index` TEXT, `subject` TEXT, `hint` TEXT, `examInfo` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `pax_cloze_table` (`id` TEXT NOT NULL, `titleEn` TEXT, `titleZh` TEXT, `content` TEXT, `choices` TEXT, `choices1` TEXT, `answers` TEXT, `analysis` TEXT, `subject` TEXT, `hint` TEXT, `examInfo` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `pax_passage_correction_table` (`id` TEXT NOT NULL, `titleEn` TEXT, `titleZh` TEXT, `nodes` TEXT, `subject` TEXT, `hint` TEXT, `examInfo` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `pax_translate_exam_table` (`id` TEXT NOT NULL, `title` TEXT, `questions` TEXT, `subject` TEXT, `hint` TEXT, `examInfo` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `pax_multiple_choice_table` (`id` TEXT NOT NULL, `titleEn` TEXT, `titleZh` TEXT, `questions` TEXT, `subject` TEXT, `hint` TEXT, `examInfo` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `pax_listening_table` (`id` TEXT NOT NULL, `title` TEXT, `audio` TEXT, `nodes` TEXT, `subject` TEXT, `hint` TEXT, `examInfo` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `word_list_table` (`id` INTEGER NOT NULL, `words` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `read_response_table` (`localId` TEXT NOT NULL, `localName` TEXT, `shareUrl` TEXT, `nodes` TEXT, `parent` INTEGER, `collectID` INTEGER, `enLabels` TEXT, `likeCount` INTEGER NOT NULL, `isLike` INTEGER NOT NULL, `commentCount` INTEGER NOT NULL, `collectCount` INTEGER NOT NULL, `shareCount` INTEGER NOT NULL, PRIMARY KEY(`localId`))"
        )
    }
}
