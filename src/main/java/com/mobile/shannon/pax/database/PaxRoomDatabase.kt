/*
 * Declares the app's Room database over thirteen entity types and gives out one shared instance of
 * it. The instance is built lazily by the nested provider under double-checked locking. Callers
 * reach it through getInstance and then use the DAO getters. Because
 * fallbackToDestructiveMigration is set, a version change with no matching migration drops and
 * recreates the tables rather than failing.
 */
package com.mobile.shannon.pax.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.data.dao.BookDao
import app.data.dao.BookPartContentDao
import app.data.dao.ExamDao
import app.data.dao.PaxLocalDocContentDao
import app.data.dao.PaxLocalDocDao
import app.data.dao.ReadDao
import app.data.dao.WordListDao
import app.data.dao.WordTranslationDao
import app.data.dao.WordTranslationEntityConverter
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.entity.dictionary.WordTranslation
import com.mobile.shannon.pax.entity.doc.PaxLocalDoc
import com.mobile.shannon.pax.entity.doc.PaxLocalDocContent
import com.mobile.shannon.pax.entity.exam.ClozeEntity
import com.mobile.shannon.pax.entity.exam.ListeningEntity
import com.mobile.shannon.pax.entity.exam.MultipleChoiceEntity
import com.mobile.shannon.pax.entity.exam.PassageCorrectionEntity
import com.mobile.shannon.pax.entity.exam.ReadingComprehensionEntity
import com.mobile.shannon.pax.entity.exam.TranslateExamEntity
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.entity.read.BookPartContent
import com.mobile.shannon.pax.entity.read.ReadResponse
import com.mobile.shannon.pax.entity.word.WordList

/**
 * Raising version without adding a migration wipes every table listed here, because of the
 * destructive fallback set in getDatabase.
 */
@Database(
    entities = [
        WordTranslation::class, Book::class, BookPartContent::class, PaxLocalDoc::class, PaxLocalDocContent::class,
        ReadingComprehensionEntity::class, ClozeEntity::class, PassageCorrectionEntity::class,
        TranslateExamEntity::class, MultipleChoiceEntity::class, ListeningEntity::class, WordList::class,
        ReadResponse::class
    ],
    version = 16, exportSchema = true
)
/**
 * Room applies the converters in this class to every entity and DAO of this database.
 */
@TypeConverters(WordTranslationEntityConverter::class)
abstract class PaxRoomDatabase : RoomDatabase() {

    class DatabaseProvider {
        /**
         * The first null check skips the lock once the database exists. The second check, inside
         * the lock, stops two threads that both saw null from each building a database. also()
         * stores the result before it is returned.
         */
        fun getDatabase(): PaxRoomDatabase =
            instance ?: kotlin.synchronized(this) { instance ?: Room.databaseBuilder(PaxApplication.getContext(), PaxRoomDatabase::class.java, "pax_database").fallbackToDestructiveMigration().build().also { instance = it } }
    }

    companion object {

        /**
         * Marked volatile so that a database assigned inside the lock is seen by threads reading
         * it outside the lock.
         */
        @Volatile
        private var instance: PaxRoomDatabase? = null

        val provider = DatabaseProvider()

        /**
         * The first call builds the database on the application context; every later call returns
         * that same object.
         */
        fun getInstance(): PaxRoomDatabase = provider.getDatabase()
    }

    /**
     * Room generates the bodies of these abstract DAO getters.
     */
    abstract fun getBookDao(): BookDao

    abstract fun getBookPartContentDao(): BookPartContentDao

    abstract fun getExamDao(): ExamDao

    abstract fun getPaxLocalDocContentDao(): PaxLocalDocContentDao

    abstract fun getPaxLocalDocDao(): PaxLocalDocDao

    abstract fun getReadDao(): ReadDao

    abstract fun getWordTranslationDao(): WordTranslationDao

    abstract fun getWordListDao(): WordListDao
}
