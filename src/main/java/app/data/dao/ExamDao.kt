/*
 * Room DAO for the locally stored exam exercises, one table per exercise type: multiple choice,
 * reading comprehension, cloze, passage correction, translation and listening. Each type has a
 * suspend insert that replaces any row with the same primary key, a lookup by String id that
 * yields null when no row matches, and a query for all rows. The DELETE queries clear a whole
 * table and report how many rows went. Room generates the implementation from these annotations,
 * so callers only depend on this interface.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.mobile.shannon.pax.entity.exam.ClozeEntity
import com.mobile.shannon.pax.entity.exam.ListeningEntity
import com.mobile.shannon.pax.entity.exam.MultipleChoiceEntity
import com.mobile.shannon.pax.entity.exam.PassageCorrectionEntity
import com.mobile.shannon.pax.entity.exam.ReadingComprehensionEntity
import com.mobile.shannon.pax.entity.exam.TranslateExamEntity

@Dao
interface ExamDao {
    /**
     * REPLACE deletes an existing row with the same primary key and inserts this one, so saving an
     * exam again overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMultipleChoice(exam: MultipleChoiceEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertReadingComprehension(exam: ReadingComprehensionEntity)

    /**
     * In SQLite, == means the same as =.
     */
    @Query("SELECT * FROM pax_reading_comprehension_table WHERE id == :id")
    suspend fun getReadingComprehensionById(id: String): ReadingComprehensionEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCloze(exam: ClozeEntity)

    @Query("SELECT * FROM pax_cloze_table WHERE id == :id")
    suspend fun getClozeById(id: String): ClozeEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPassageCorrection(teaching: PassageCorrectionEntity)

    @Query("SELECT * FROM pax_passage_correction_table WHERE id == :id")
    suspend fun getPassageCorrectionById(id: String): PassageCorrectionEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTranslateExam(teaching: TranslateExamEntity)

    @Query("SELECT * FROM pax_translate_exam_table WHERE id == :id")
    suspend fun getTranslateExamById(id: String): TranslateExamEntity?

    @Query("SELECT * FROM pax_listening_table")
    suspend fun getAllListening(): List<ListeningEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertListening(teaching: ListeningEntity)

    @Query("SELECT * FROM pax_listening_table WHERE id == :id")
    suspend fun getListeningById(id: String): ListeningEntity?

    @Delete suspend fun deleteMultipleChoice(item: MultipleChoiceEntity): Int
    @Delete suspend fun deleteReadingComprehension(item: ReadingComprehensionEntity): Int
    @Delete suspend fun deleteCloze(item: ClozeEntity): Int
    @Delete suspend fun deletePassageCorrection(item: PassageCorrectionEntity): Int
    @Delete suspend fun deleteListening(item: ListeningEntity): Int

    @Query("SELECT * FROM pax_multiple_choice_table WHERE id == :id")
    suspend fun getMultipleChoiceById(id: String): MultipleChoiceEntity?

    @Query("SELECT * FROM pax_multiple_choice_table")
    suspend fun getAllMultipleChoice(): List<MultipleChoiceEntity>

    /**
     * Whole-table reads load every row at once; an empty table gives an empty list.
     */
    @Query("SELECT * FROM pax_reading_comprehension_table")
    suspend fun getAllReadingComprehension(): List<ReadingComprehensionEntity>

    @Query("SELECT * FROM pax_cloze_table")
    suspend fun getAllCloze(): List<ClozeEntity>

    @Query("SELECT * FROM pax_passage_correction_table")
    suspend fun getAllPassageCorrection(): List<PassageCorrectionEntity>

    @Query("SELECT * FROM pax_translate_exam_table")
    suspend fun getAllTranslateExam(): List<TranslateExamEntity>

    /**
     * Clears the whole table in one statement and returns how many rows it deleted.
     */
    @Query("DELETE FROM pax_multiple_choice_table")
    suspend fun deleteAllMultipleChoice(): Int

    @Query("DELETE FROM pax_reading_comprehension_table")
    suspend fun deleteAllReadingComprehension(): Int

    @Query("DELETE FROM pax_cloze_table")
    suspend fun deleteAllCloze(): Int

    @Query("DELETE FROM pax_passage_correction_table")
    suspend fun deleteAllPassageCorrection(): Int

    @Query("DELETE FROM pax_translate_exam_table")
    suspend fun deleteAllTranslateExam(): Int

    @Query("DELETE FROM pax_listening_table")
    suspend fun deleteAllListening(): Int
}
