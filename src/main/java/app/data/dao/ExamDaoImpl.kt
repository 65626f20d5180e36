/*
 * Stores and loads six kinds of exam entity in SQLite through Room, one table per kind. Each kind
 * has insert, lookup by id, load-all and delete-all, and five of them also have a single-row
 * delete. Writes go through insertion adapters that flatten the list and info fields into JSON
 * text. Reads rebuild each entity from a cursor and parse those texts back with the shared
 * ExamConverters instance. Every write runs inside an explicit transaction that commits only if
 * the statement returns without throwing. Reads bind their argument to a pooled RoomSQLiteQuery
 * before the work is handed to CoroutinesRoom.execute.
 */
package app.data.dao

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement
import com.google.gson.Gson
import com.mobile.shannon.pax.entity.exam.ClozeEntity
import com.mobile.shannon.pax.entity.exam.ExamInfo
import com.mobile.shannon.pax.entity.exam.ListeningEntity
import com.mobile.shannon.pax.entity.exam.MultipleChoiceEntity
import com.mobile.shannon.pax.entity.exam.MultipleChoiceQuestionEntity
import com.mobile.shannon.pax.entity.exam.PassageCorrectionEntity
import com.mobile.shannon.pax.entity.exam.ReadingComprehensionEntity
import com.mobile.shannon.pax.entity.exam.TranslateExamEntity
import com.mobile.shannon.pax.entity.exam.PassageCorrectionPartInfo
import com.mobile.shannon.pax.entity.exam.TranslateExamPartInfo
import com.mobile.shannon.pax.entity.exam.ReadingComprehensionHighlightSentence
import java.util.concurrent.Callable

/**
 * Every adapter, shared statement and query below is built on this one database. Its
 * beginTransaction and endTransaction calls wrap each write method.
 */
class ExamDaoImpl(
  @JvmField val database: RoomDatabase
) : ExamDao {
  /**
   * One converter instance is shared by all bind and read code that goes through it. The ...ToJson
   * functions are used when writing and the jsonTo... functions when reading, so a change to one
   * side's format affects every table that uses it.
   */
  @JvmField val converter = app.data.dao.ExamConverters()

  /**
   * Created once with the DAO. Room compiles the INSERT from createQuery and reuses the compiled
   * statement for each insert call, running bind every time to fill the nine placeholders from the
   * entity.
   */
  private val readingComprehensionInsertionAdapter = (object : EntityInsertionAdapter<ReadingComprehensionEntity>(database) {
    override fun createQuery(): String {
      // OR REPLACE makes a row that clashes on a unique key be replaced instead of failing the
      // insert. Re-inserting an entity whose key is already stored therefore overwrites the stored
      // copy.
      return "INSERT OR REPLACE INTO `pax_reading_comprehension_table` (`id`,`titleEn`,`titleZh`,`content`,`questions`,`underline_sentence_index`,`subject`,`hint`,`examInfo`) VALUES (?,?,?,?,?,?,?,?,?)"
    }

    // Placeholder numbers are 1-based and follow the column list in createQuery: 1 is id, 5
    // questions, 6 underline_sentence_index and 9 examInfo. Adding or moving a column means
    // renumbering every bind after it.
    override fun bind(statement: SupportSQLiteStatement, entity: ReadingComprehensionEntity) {
      // Nullable text fields bind SQL NULL rather than a string, and the readers turn NULL back
      // into a Kotlin null through their isNull checks.
      if (entity.id == null) {
        statement.bindNull(1)
      } else {
        statement.bindString(1, entity.id)
      }
      if (entity.titleEn == null) {
        statement.bindNull(2)
      } else {
        statement.bindString(2, entity.titleEn)
      }
      if (entity.titleZh == null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, entity.titleZh)
      }
      if (entity.content == null) {
        statement.bindNull(4)
      } else {
        statement.bindString(4, entity.content)
      }
      // Questions are always bound as text made by the converter, never as NULL. This is why the
      // readers fetch this column without an isNull check.
      val _tmp: String = converter.entitiesToJson(entity.questions)
      statement.bindString(5, _tmp)
      // Unlike questions, this list is serialised inline with Gson instead of through the
      // converter.
      val list = entity.underline_sentence_index
      // A missing or empty list is stored as the empty string, not as "[]". Both null and an empty
      // list give "", and only a non-empty list reaches Gson.
      val _tmp_1: String = if (list.isNullOrEmpty()) {
        ""
      } else {
        // A new Gson instance is made on every bind. Gson writes a list as a JSON array of its
        // serialised elements.
        Gson().toJson(list)
      }
      statement.bindString(6, _tmp_1)
      if (entity.subject == null) {
        statement.bindNull(7)
      } else {
        statement.bindString(7, entity.subject)
      }
      if (entity.hint == null) {
        statement.bindNull(8)
      } else {
        statement.bindString(8, entity.hint)
      }
      // examInfo is always bound as converter text at the last position, even though the readers
      // treat the parsed value as nullable.
      val _tmp_2: String = converter.examInfoToJson(entity.examInfo)
      statement.bindString(9, _tmp_2)
    }
  })

  /**
   * Same scheme for cloze rows, with eleven placeholders. Four of the columns (choices, choices1,
   * answers, analysis) hold serialised lists.
   */
  private val clozeInsertionAdapter = (object : EntityInsertionAdapter<ClozeEntity>(database) {
    override fun createQuery(): String {
      // The column order here fixes the bind positions below: choices is 5, choices1 is 6, answers
      // is 7, analysis is 8, subject is 9, hint is 10 and examInfo is 11.
      return "INSERT OR REPLACE INTO `pax_cloze_table` (`id`,`titleEn`,`titleZh`,`content`,`choices`,`choices1`,`answers`,`analysis`,`subject`,`hint`,`examInfo`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"
    }

    // Binds the fields in the same order as the column list. Nullable text goes in as NULL, and
    // the list and info fields are always bound as text.
    override fun bind(statement: SupportSQLiteStatement, entity: ClozeEntity) {
      if (entity.id == null) {
        statement.bindNull(1)
      } else {
        statement.bindString(1, entity.id)
      }
      if (entity.titleEn == null) {
        statement.bindNull(2)
      } else {
        statement.bindString(2, entity.titleEn)
      }
      if (entity.titleZh == null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, entity.titleZh)
      }
      if (entity.content == null) {
        statement.bindNull(4)
      } else {
        statement.bindString(4, entity.content)
      }
      // choices, answers and analysis go through converter.dataToJson and are always bound as
      // strings. choices1 takes the inline Gson branch below instead.
      val _tmp: String = converter.dataToJson(entity.choices)
      statement.bindString(5, _tmp)
      val list = entity.choices1
      // Example: choices1 = [["a","b"],["c"]] binds the text [["a","b"],["c"]] at position 6. A
      // null or empty outer list binds "".
      val _tmp_1: String = if (list.isNullOrEmpty()) {
        ""
      } else {
        Gson().toJson(list)
      }
      statement.bindString(6, _tmp_1)
      // answers and analysis share the choices path, so all three are read back with
      // jsonToStringList.
      val _tmp_2: String = converter.dataToJson(entity.answers)
      statement.bindString(7, _tmp_2)
      val _tmp_3: String = converter.dataToJson(entity.analysis)
      statement.bindString(8, _tmp_3)
      if (entity.subject == null) {
        statement.bindNull(9)
      } else {
        statement.bindString(9, entity.subject)
      }
      if (entity.hint == null) {
        statement.bindNull(10)
      } else {
        statement.bindString(10, entity.hint)
      }
      // Position 11 is the last placeholder. The count must stay equal to the eleven columns named
      // in createQuery, or binding goes out of range.
      val _tmp_4: String = converter.examInfoToJson(entity.examInfo)
      statement.bindString(11, _tmp_4)
    }
  })

  /**
   * Passage-correction rows have seven placeholders. The nodes list is flattened into column 4 and
   * there is no content column.
   */
  private val passageCorrectionInsertionAdapter = (object : EntityInsertionAdapter<PassageCorrectionEntity>(database) {
    override fun createQuery(): String {
      return "INSERT OR REPLACE INTO `pax_passage_correction_table` (`id`,`titleEn`,`titleZh`,`nodes`,`subject`,`hint`,`examInfo`) VALUES (?,?,?,?,?,?,?)"
    }

    // Fills positions 1 to 7 in the order of the column list. nodes is the only list field, and
    // examInfo closes the row.
    override fun bind(statement: SupportSQLiteStatement, entity: PassageCorrectionEntity) {
      if (entity.id == null) {
        statement.bindNull(1)
      } else {
        statement.bindString(1, entity.id)
      }
      if (entity.titleEn == null) {
        statement.bindNull(2)
      } else {
        statement.bindString(2, entity.titleEn)
      }
      if (entity.titleZh == null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, entity.titleZh)
      }
      // nodes follows the same rule as the other inline Gson lists: null or empty becomes "",
      // otherwise a JSON array.
      val list = entity.nodes
      val _tmp: String = if (list.isNullOrEmpty()) {
        ""
      } else {
        Gson().toJson(list)
      }
      statement.bindString(4, _tmp)
      if (entity.subject == null) {
        statement.bindNull(5)
      } else {
        statement.bindString(5, entity.subject)
      }
      if (entity.hint == null) {
        statement.bindNull(6)
      } else {
        statement.bindString(6, entity.hint)
      }
      // examInfo moves to position 7 here because this table has fewer columns than reading
      // comprehension.
      val _tmp_1: String = converter.examInfoToJson(entity.examInfo)
      statement.bindString(7, _tmp_1)
    }
  })

  /**
   * Multiple-choice rows write their questions through entitiesToJson, the same path reading
   * comprehension uses. Both tables read that column back with jsonToMultipleChoiceList.
   */
  private val multipleChoiceInsertionAdapter = (object : EntityInsertionAdapter<MultipleChoiceEntity>(database) {
    override fun createQuery(): String {
      return "INSERT OR REPLACE INTO `pax_multiple_choice_table` (`id`,`titleEn`,`titleZh`,`questions`,`subject`,`hint`,`examInfo`) VALUES (?,?,?,?,?,?,?)"
    }

    // Seven positions. Only questions and examInfo go through the converter, and every other field
    // is nullable text.
    override fun bind(statement: SupportSQLiteStatement, entity: MultipleChoiceEntity) {
      if (entity.id == null) {
        statement.bindNull(1)
      } else {
        statement.bindString(1, entity.id)
      }
      if (entity.titleEn == null) {
        statement.bindNull(2)
      } else {
        statement.bindString(2, entity.titleEn)
      }
      if (entity.titleZh == null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, entity.titleZh)
      }
      // questions has no empty-list branch: whatever entitiesToJson returns is bound, for empty
      // and non-empty lists alike.
      val _tmp: String = converter.entitiesToJson(entity.questions)
      statement.bindString(4, _tmp)
      if (entity.subject == null) {
        statement.bindNull(5)
      } else {
        statement.bindString(5, entity.subject)
      }
      if (entity.hint == null) {
        statement.bindNull(6)
      } else {
        statement.bindString(6, entity.hint)
      }
      val _tmp_1: String = converter.examInfoToJson(entity.examInfo)
      statement.bindString(7, _tmp_1)
    }
  })

  /**
   * Listening rows use single title and audio columns in place of the titleEn/titleZh pair. nodes
   * sits at position 4.
   */
  private val listeningInsertionAdapter = (object : EntityInsertionAdapter<ListeningEntity>(database) {
    override fun createQuery(): String {
      return "INSERT OR REPLACE INTO `pax_listening_table` (`id`,`title`,`audio`,`nodes`,`subject`,`hint`,`examInfo`) VALUES (?,?,?,?,?,?,?)"
    }

    // The audio field is bound as plain text like the titles, and only nodes and examInfo are
    // serialised.
    override fun bind(statement: SupportSQLiteStatement, entity: ListeningEntity) {
      if (entity.id == null) {
        statement.bindNull(1)
      } else {
        statement.bindString(1, entity.id)
      }
      if (entity.title == null) {
        statement.bindNull(2)
      } else {
        statement.bindString(2, entity.title)
      }
      if (entity.audio == null) {
        statement.bindNull(3)
      } else {
        statement.bindString(3, entity.audio)
      }
      // An empty or null nodes list is stored as "", the same as the passage-correction nodes.
      val list = entity.nodes
      val _tmp: String = if (list.isNullOrEmpty()) {
        ""
      } else {
        Gson().toJson(list)
      }
      statement.bindString(4, _tmp)
      if (entity.subject == null) {
        statement.bindNull(5)
      } else {
        statement.bindString(5, entity.subject)
      }
      if (entity.hint == null) {
        statement.bindNull(6)
      } else {
        statement.bindString(6, entity.hint)
      }
      val _tmp_1: String = converter.examInfoToJson(entity.examInfo)
      statement.bindString(7, _tmp_1)
    }
  })

  /**
   * Translation rows have six placeholders, the fewest of the six tables, with one title column
   * and no content.
   */
  private val translateExamInsertionAdapter = (object : EntityInsertionAdapter<TranslateExamEntity>(database) {
    override fun createQuery(): String {
      return "INSERT OR REPLACE INTO `pax_translate_exam_table` (`id`,`title`,`questions`,`subject`,`hint`,`examInfo`) VALUES (?,?,?,?,?,?)"
    }

    // Positions 1 to 6: id, title, questions, subject, hint and examInfo.
    override fun bind(statement: SupportSQLiteStatement, entity: TranslateExamEntity) {
      if (entity.id == null) {
        statement.bindNull(1)
      } else {
        statement.bindString(1, entity.id)
      }
      if (entity.title == null) {
        statement.bindNull(2)
      } else {
        statement.bindString(2, entity.title)
      }
      // Here questions takes the inline Gson branch, not the converter path used by reading
      // comprehension and multiple choice. An empty list is therefore stored as "".
      val list = entity.questions
      val _tmp: String = if (list.isNullOrEmpty()) {
        ""
      } else {
        Gson().toJson(list)
      }
      statement.bindString(3, _tmp)
      if (entity.subject == null) {
        statement.bindNull(4)
      } else {
        statement.bindString(4, entity.subject)
      }
      if (entity.hint == null) {
        statement.bindNull(5)
      } else {
        statement.bindString(5, entity.hint)
      }
      // examInfo is at position 6, the last of the six placeholders.
      val _tmp_1: String = converter.examInfoToJson(entity.examInfo)
      statement.bindString(6, _tmp_1)
    }
  })

  /**
   * Each deletion adapter matches by id only. Its handle binds the entity's id and returns how
   * many rows the DELETE removed.
   */
  private val readingComprehensionDeletionAdapter: EntityDeletionOrUpdateAdapter<ReadingComprehensionEntity> = ReadingComprehensionDeletionAdapter(database)

  private val clozeDeletionAdapter: EntityDeletionOrUpdateAdapter<ClozeEntity> = ClozeDeletionAdapter(database)

  private val passageCorrectionDeletionAdapter: EntityDeletionOrUpdateAdapter<PassageCorrectionEntity> = PassageCorrectionDeletionAdapter(database)

  private val multipleChoiceDeletionAdapter: EntityDeletionOrUpdateAdapter<MultipleChoiceEntity> = MultipleChoiceDeletionAdapter(database)

  private val listeningDeletionAdapter: EntityDeletionOrUpdateAdapter<ListeningEntity> = ListeningDeletionAdapter(database)

  init {
    // Created like the other adapters, but no method of this DAO uses it
    TranslateExamDeletionAdapter(database)
  }

  /**
   * Each delete-all statement wraps one DELETE with no parameters. acquire hands out the compiled
   * statement and release gives it back for the next call.
   */
  private val readingComprehensionDeleteAllStatement: SharedSQLiteStatement = ReadingComprehensionDeleteAll(database)

  private val clozeDeleteAllStatement: SharedSQLiteStatement = ClozeDeleteAll(database)

  private val passageCorrectionDeleteAllStatement: SharedSQLiteStatement = PassageCorrectionDeleteAll(database)

  private val multipleChoiceDeleteAllStatement: SharedSQLiteStatement = MultipleChoiceDeleteAll(database)

  private val listeningDeleteAllStatement: SharedSQLiteStatement = ListeningDeleteAll(database)

  /**
   * The last of the six delete-all statements, one per table.
   */
  private val translateExamDeleteAllStatement: SharedSQLiteStatement = TranslateExamDeleteAll(database)

  /**
   * Passing true to CoroutinesRoom.execute marks the block as a transaction. Called outside an
   * existing transaction, it runs on Room's transaction executor, and the suspend call returns
   * once the insert is done.
   */
  override suspend fun insertReadingComprehension(entity: ReadingComprehensionEntity) = CoroutinesRoom.execute(database, true, object : Callable<Unit> {
    override fun call() {
      // The explicit transaction keeps a failing insert from leaving a change behind.
      // setTransactionSuccessful is skipped when insert throws, and endTransaction then rolls
      // back.
      database.beginTransaction()
      try {
        readingComprehensionInsertionAdapter.insert(entity)
        // Reached only after insert returned, so only a completed insert is marked for commit.
        database.setTransactionSuccessful()
      } finally {
        // endTransaction sits in finally, so the transaction is closed on both paths. It commits
        // only if setTransactionSuccessful was reached before it.
        database.endTransaction()
      }
    }
  })

  /**
   * Returns the row whose id equals the argument, or null when no row matches. The work runs
   * through CoroutinesRoom.execute, off the caller's thread.
   */
  override suspend fun getReadingComprehensionById(id: String): ReadingComprehensionEntity? {
    val _sql: String = "SELECT * FROM pax_reading_comprehension_table WHERE id == ?"
    // Takes a query object from Room's pool with room for one argument. It goes back to the pool
    // through finalize below, not when this method returns.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    // The single ? is argument 1. Binding happens here on the calling thread, before the query is
    // handed to the executor.
    _statement.bindString(_argIndex, id)
    // The signal lets cancellation of the calling coroutine cancel the running query.
    val _cancellationSignal: CancellationSignal? = DBUtil.createCancellationSignal()
    // false means the read runs without a transaction, on Room's query executor unless the caller
    // is already inside one.
    return CoroutinesRoom.execute(database, false, _cancellationSignal!!, object : Callable<ReadingComprehensionEntity?> {
      override fun call(): ReadingComprehensionEntity? {
        // maybeCopy is false, so the live cursor is used as is, and the null means no separate
        // cancellation signal is passed to the query itself.
        val _cursor: Cursor = DBUtil.query(database, _statement, false, null)
        try {
          // Column positions are looked up by name once, so the order of SELECT * columns does not
          // matter. A missing column makes the lookup throw IllegalArgumentException.
          val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfTitleEn: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "titleEn")
          val _cursorIndexOfTitleZh: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "titleZh")
          val _cursorIndexOfContent: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "content")
          val _cursorIndexOfQuestions: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "questions")
          val _cursorIndexOfUnderlineSentenceIndex: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "underline_sentence_index")
          val _cursorIndexOfSubject: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "subject")
          val _cursorIndexOfHint: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "hint")
          val _cursorIndexOfExamInfo: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "examInfo")
          // moveToFirst is false on an empty result, which gives null. If several rows matched,
          // only the first would be mapped.
          val _result: ReadingComprehensionEntity?
          if (_cursor.moveToFirst()) {
            // Each nullable text column is read as null when SQL NULL and as its string otherwise.
            // The same pattern repeats for titles, content, subject and hint.
            val _tmpId: String?
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId)
            }
            val _tmpTitleEn: String?
            if (_cursor.isNull(_cursorIndexOfTitleEn)) {
              _tmpTitleEn = null
            } else {
              _tmpTitleEn = _cursor.getString(_cursorIndexOfTitleEn)
            }
            val _tmpTitleZh: String?
            if (_cursor.isNull(_cursorIndexOfTitleZh)) {
              _tmpTitleZh = null
            } else {
              _tmpTitleZh = _cursor.getString(_cursorIndexOfTitleZh)
            }
            val _tmpContent: String?
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent)
            }
            // Serialised columns are handed to the converter without an isNull check, because
            // every bind method writes text at these positions.
            val _tmpQuestions: List<MultipleChoiceQuestionEntity> = converter.jsonToMultipleChoiceList(_cursor.getString(_cursorIndexOfQuestions))
            // The writer stores "" for a null or empty highlight list, so the converter receives
            // "" in that case.
            val _tmpUnderlineSentenceIndex: List<ReadingComprehensionHighlightSentence> = converter.jsonToHighlightSentenceList(_cursor.getString(_cursorIndexOfUnderlineSentenceIndex))
            val _tmpSubject: String?
            if (_cursor.isNull(_cursorIndexOfSubject)) {
              _tmpSubject = null
            } else {
              _tmpSubject = _cursor.getString(_cursorIndexOfSubject)
            }
            val _tmpHint: String?
            if (_cursor.isNull(_cursorIndexOfHint)) {
              _tmpHint = null
            } else {
              _tmpHint = _cursor.getString(_cursorIndexOfHint)
            }
            // jsonToExamInfo may return null, and the entity keeps that null in examInfo.
            val _tmpExamInfo: ExamInfo? = converter.jsonToExamInfo(_cursor.getString(_cursorIndexOfExamInfo))
            // The id goes into the constructor through !!, so a row with a NULL id throws
            // NullPointerException. toMutableList gives a new mutable copy of the questions.
            // subject, hint and examInfo are set afterwards through apply because they are not
            // constructor arguments.
            _result = ReadingComprehensionEntity(_tmpId!!,_tmpTitleEn,_tmpTitleZh,_tmpContent,_tmpQuestions.toMutableList(),_tmpUnderlineSentenceIndex).apply { subject = _tmpSubject; hint = _tmpHint; examInfo = _tmpExamInfo }
          } else {
            _result = null
          }
          return _result
        } finally {
          // The cursor is closed in finally, whether mapping succeeds or throws.
          _cursor.close()
        }
      }

      // Releasing the pooled query when this callable is collected keeps it bound for as long as
      // the executor may still run call.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Loads every row of the table. There is no ORDER BY, so the list follows whatever order SQLite
   * returns.
   */
  override suspend fun getAllReadingComprehension(): List<ReadingComprehensionEntity> {
    val _sql: String = "SELECT * FROM pax_reading_comprehension_table"
    // Zero arguments, since this query has no placeholders.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal? = DBUtil.createCancellationSignal()
    // Same executor and cancellation setup as the lookup by id.
    return CoroutinesRoom.execute(database, false, _cancellationSignal!!, object : Callable<List<ReadingComprehensionEntity>> {
      override fun call(): List<ReadingComprehensionEntity> {
        val _cursor: Cursor = DBUtil.query(database, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfTitleEn: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "titleEn")
          val _cursorIndexOfTitleZh: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "titleZh")
          val _cursorIndexOfContent: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "content")
          val _cursorIndexOfQuestions: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "questions")
          val _cursorIndexOfUnderlineSentenceIndex: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "underline_sentence_index")
          val _cursorIndexOfSubject: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "subject")
          val _cursorIndexOfHint: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "hint")
          val _cursorIndexOfExamInfo: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "examInfo")
          val _result: MutableList<ReadingComprehensionEntity> = mutableListOf<ReadingComprehensionEntity>()
          // The cursor starts before the first row, so an empty table skips the loop and returns
          // an empty list.
          while (_cursor.moveToNext()) {
            val _item: ReadingComprehensionEntity
            val _tmpId: String?
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId)
            }
            val _tmpTitleEn: String?
            if (_cursor.isNull(_cursorIndexOfTitleEn)) {
              _tmpTitleEn = null
            } else {
              _tmpTitleEn = _cursor.getString(_cursorIndexOfTitleEn)
            }
            val _tmpTitleZh: String?
            if (_cursor.isNull(_cursorIndexOfTitleZh)) {
              _tmpTitleZh = null
            } else {
              _tmpTitleZh = _cursor.getString(_cursorIndexOfTitleZh)
            }
            val _tmpContent: String?
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent)
            }
            val _tmpQuestions: List<MultipleChoiceQuestionEntity> = converter.jsonToMultipleChoiceList(_cursor.getString(_cursorIndexOfQuestions))
            val _tmpUnderlineSentenceIndex: List<ReadingComprehensionHighlightSentence> = converter.jsonToHighlightSentenceList(_cursor.getString(_cursorIndexOfUnderlineSentenceIndex))
            val _tmpSubject: String?
            if (_cursor.isNull(_cursorIndexOfSubject)) {
              _tmpSubject = null
            } else {
              _tmpSubject = _cursor.getString(_cursorIndexOfSubject)
            }
            val _tmpHint: String?
            if (_cursor.isNull(_cursorIndexOfHint)) {
              _tmpHint = null
            } else {
              _tmpHint = _cursor.getString(_cursorIndexOfHint)
            }
            // Same parsing as in getReadingComprehensionById, repeated for each row.
            val _tmpExamInfo: ExamInfo? = converter.jsonToExamInfo(_cursor.getString(_cursorIndexOfExamInfo))
            // A single row with a NULL id makes the !! throw and aborts the whole load, so no
            // partial list is returned.
            _item = ReadingComprehensionEntity(_tmpId!!,_tmpTitleEn,_tmpTitleZh,_tmpContent,_tmpQuestions.toMutableList(),_tmpUnderlineSentenceIndex).apply { subject = _tmpSubject; hint = _tmpHint; examInfo = _tmpExamInfo }
            _result.add(_item)
          }
          // The list is fully built before the cursor is closed in finally, so callers never touch
          // the cursor.
          return _result
        } finally {
          _cursor.close()
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Deletes the row whose id equals entity.id and returns the number of rows removed, or 0 when
   * none matches.
   */
  override suspend fun deleteReadingComprehension(entity: ReadingComprehensionEntity): Int = CoroutinesRoom.execute(database, true, object : Callable<Int> {
    override fun call(): Int {
      database.beginTransaction()
      try {
        // handle binds the entity through ReadingComprehensionDeletionAdapter.bind and runs the
        // DELETE. A null id binds NULL, which matches nothing.
        val _result: Int = readingComprehensionDeletionAdapter.handle(entity)
        // The count is returned only after the transaction is marked successful, so it reflects a
        // delete that endTransaction commits.
        database.setTransactionSuccessful()
        return _result
      } finally {
        database.endTransaction()
      }
    }
  })

  /**
   * Writes or overwrites a cloze row in its own transaction, following the same pattern as
   * insertReadingComprehension.
   */
  override suspend fun insertCloze(entity: ClozeEntity) = CoroutinesRoom.execute(database, true, object : Callable<Unit> {
    override fun call() {
      database.beginTransaction()
      try {
        clozeInsertionAdapter.insert(entity)
        database.setTransactionSuccessful()
      } finally {
        database.endTransaction()
      }
    }
  })

  /**
   * Looks up one cloze by id and returns null when the table has no such row.
   */
  override suspend fun getClozeById(id: String): ClozeEntity? {
    val _sql: String = "SELECT * FROM pax_cloze_table WHERE id == ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, id)
    val _cancellationSignal: CancellationSignal? = DBUtil.createCancellationSignal()
    // A read with no transaction, cancellable through the signal made just above.
    return CoroutinesRoom.execute(database, false, _cancellationSignal!!, object : Callable<ClozeEntity?> {
      override fun call(): ClozeEntity? {
        val _cursor: Cursor = DBUtil.query(database, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfTitleEn: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "titleEn")
          val _cursorIndexOfTitleZh: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "titleZh")
          val _cursorIndexOfContent: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "content")
          // Four list columns are located here: choices, choices1, answers and analysis.
          val _cursorIndexOfChoices: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "choices")
          val _cursorIndexOfChoices1: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "choices1")
          val _cursorIndexOfAnswers: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "answers")
          val _cursorIndexOfAnalysis: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "analysis")
          val _cursorIndexOfSubject: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "subject")
          val _cursorIndexOfHint: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "hint")
          val _cursorIndexOfExamInfo: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "examInfo")
          val _result: ClozeEntity?
          if (_cursor.moveToFirst()) {
            val _tmpId: String?
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId)
            }
            val _tmpTitleEn: String?
            if (_cursor.isNull(_cursorIndexOfTitleEn)) {
              _tmpTitleEn = null
            } else {
              _tmpTitleEn = _cursor.getString(_cursorIndexOfTitleEn)
            }
            val _tmpTitleZh: String?
            if (_cursor.isNull(_cursorIndexOfTitleZh)) {
              _tmpTitleZh = null
            } else {
              _tmpTitleZh = _cursor.getString(_cursorIndexOfTitleZh)
            }
            val _tmpContent: String?
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent)
            }
            // choices, answers and analysis parse through jsonToStringList, and choices1 through
            // jsonToStringListList.
            val _tmpChoices: List<String> = converter.jsonToStringList(_cursor.getString(_cursorIndexOfChoices))
            // choices1 is written by the inline Gson branch, so an empty or null list arrives here
            // as "".
            val _tmpChoices1: List<List<String>> = converter.jsonToStringListList(_cursor.getString(_cursorIndexOfChoices1))
            val _tmpAnswers: List<String> = converter.jsonToStringList(_cursor.getString(_cursorIndexOfAnswers))
            val _tmpAnalysis: List<String> = converter.jsonToStringList(_cursor.getString(_cursorIndexOfAnalysis))
            val _tmpSubject: String?
            if (_cursor.isNull(_cursorIndexOfSubject)) {
              _tmpSubject = null
            } else {
              _tmpSubject = _cursor.getString(_cursorIndexOfSubject)
            }
            val _tmpHint: String?
            if (_cursor.isNull(_cursorIndexOfHint)) {
              _tmpHint = null
            } else {
              _tmpHint = _cursor.getString(_cursorIndexOfHint)
            }
            val _tmpExamInfo: ExamInfo? = converter.jsonToExamInfo(_cursor.getString(_cursorIndexOfExamInfo))
            // Unlike the other entities, the cloze lists go to the constructor as the converter
            // returns them, with no toMutableList copy.
            _result = ClozeEntity(_tmpId!!,_tmpTitleEn,_tmpTitleZh,_tmpContent,_tmpChoices,_tmpChoices1,_tmpAnswers,_tmpAnalysis).apply { subject = _tmpSubject; hint = _tmpHint; examInfo = _tmpExamInfo }
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Loads all cloze rows, mapped column by column as in getClozeById. An empty table gives an
   * empty list.
   */
  override suspend fun getAllCloze(): List<ClozeEntity> {
    val _sql: String = "SELECT * FROM pax_cloze_table"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal? = DBUtil.createCancellationSignal()
    return CoroutinesRoom.execute(database, false, _cancellationSignal!!, object : Callable<List<ClozeEntity>> {
      override fun call(): List<ClozeEntity> {
        val _cursor: Cursor = DBUtil.query(database, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfTitleEn: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "titleEn")
          val _cursorIndexOfTitleZh: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "titleZh")
          val _cursorIndexOfContent: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "content")
          val _cursorIndexOfChoices: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "choices")
          val _cursorIndexOfChoices1: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "choices1")
          val _cursorIndexOfAnswers: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "answers")
          val _cursorIndexOfAnalysis: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "analysis")
          val _cursorIndexOfSubject: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "subject")
          val _cursorIndexOfHint: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "hint")
          val _cursorIndexOfExamInfo: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "examInfo")
          val _result: MutableList<ClozeEntity> = mutableListOf<ClozeEntity>()
          // One ClozeEntity per row, added in cursor order.
          while (_cursor.moveToNext()) {
            val _item: ClozeEntity
            val _tmpId: String?
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId)
            }
            val _tmpTitleEn: String?
            if (_cursor.isNull(_cursorIndexOfTitleEn)) {
              _tmpTitleEn = null
            } else {
              _tmpTitleEn = _cursor.getString(_cursorIndexOfTitleEn)
            }
            val _tmpTitleZh: String?
            if (_cursor.isNull(_cursorIndexOfTitleZh)) {
              _tmpTitleZh = null
            } else {
              _tmpTitleZh = _cursor.getString(_cursorIndexOfTitleZh)
            }
            val _tmpContent: String?
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent)
            }
            val _tmpChoices: List<String> = converter.jsonToStringList(_cursor.getString(_cursorIndexOfChoices))
            val _tmpChoices1: List<List<String>> = converter.jsonToStringListList(_cursor.getString(_cursorIndexOfChoices1))
            val _tmpAnswers: List<String> = converter.jsonToStringList(_cursor.getString(_cursorIndexOfAnswers))
            val _tmpAnalysis: List<String> = converter.jsonToStringList(_cursor.getString(_cursorIndexOfAnalysis))
            val _tmpSubject: String?
            if (_cursor.isNull(_cursorIndexOfSubject)) {
              _tmpSubject = null
            } else {
              _tmpSubject = _cursor.getString(_cursorIndexOfSubject)
            }
            val _tmpHint: String?
            if (_cursor.isNull(_cursorIndexOfHint)) {
              _tmpHint = null
            } else {
              _tmpHint = _cursor.getString(_cursorIndexOfHint)
            }
            val _tmpExamInfo: ExamInfo? = converter.jsonToExamInfo(_cursor.getString(_cursorIndexOfExamInfo))
            // The !! on the id applies per row here too, so one NULL id aborts the whole list.
            _item = ClozeEntity(_tmpId!!,_tmpTitleEn,_tmpTitleZh,_tmpContent,_tmpChoices,_tmpChoices1,_tmpAnswers,_tmpAnalysis).apply { subject = _tmpSubject; hint = _tmpHint; examInfo = _tmpExamInfo }
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Returns the row count of the delete by id. The transaction wraps a single statement, so the
   * count is committed or rolled back together with it.
   */
  override suspend fun deleteCloze(entity: ClozeEntity): Int = CoroutinesRoom.execute(database, true, object : Callable<Int> {
    override fun call(): Int {
      database.beginTransaction()
      try {
        val _result: Int = clozeDeletionAdapter.handle(entity)
        database.setTransactionSuccessful()
        return _result
      } finally {
        database.endTransaction()
      }
    }
  })

  /**
   * Inserts or replaces a passage-correction row inside its own transaction.
   */
  override suspend fun insertPassageCorrection(entity: PassageCorrectionEntity) = CoroutinesRoom.execute(database, true, object : Callable<Unit> {
    override fun call() {
      database.beginTransaction()
      try {
        passageCorrectionInsertionAdapter.insert(entity)
        database.setTransactionSuccessful()
      } finally {
        database.endTransaction()
      }
    }
  })

  /**
   * Finds one passage correction by id, or returns null when there is none.
   */
  override suspend fun getPassageCorrectionById(id: String): PassageCorrectionEntity? {
    val _sql: String = "SELECT * FROM pax_passage_correction_table WHERE id == ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, id)
    val _cancellationSignal: CancellationSignal? = DBUtil.createCancellationSignal()
    return CoroutinesRoom.execute(database, false, _cancellationSignal!!, object : Callable<PassageCorrectionEntity?> {
      override fun call(): PassageCorrectionEntity? {
        val _cursor: Cursor = DBUtil.query(database, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfTitleEn: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "titleEn")
          val _cursorIndexOfTitleZh: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "titleZh")
          val _cursorIndexOfNodes: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "nodes")
          val _cursorIndexOfSubject: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "subject")
          val _cursorIndexOfHint: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "hint")
          val _cursorIndexOfExamInfo: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "examInfo")
          val _result: PassageCorrectionEntity?
          if (_cursor.moveToFirst()) {
            val _tmpId: String?
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId)
            }
            val _tmpTitleEn: String?
            if (_cursor.isNull(_cursorIndexOfTitleEn)) {
              _tmpTitleEn = null
            } else {
              _tmpTitleEn = _cursor.getString(_cursorIndexOfTitleEn)
            }
            val _tmpTitleZh: String?
            if (_cursor.isNull(_cursorIndexOfTitleZh)) {
              _tmpTitleZh = null
            } else {
              _tmpTitleZh = _cursor.getString(_cursorIndexOfTitleZh)
            }
            // nodes arrives as "" when the writer saw a null or empty list, and is parsed by
            // jsonToPassageCorrectionList.
            val _tmpNodes: List<PassageCorrectionPartInfo> = converter.jsonToPassageCorrectionList(_cursor.getString(_cursorIndexOfNodes))
            val _tmpSubject: String?
            if (_cursor.isNull(_cursorIndexOfSubject)) {
              _tmpSubject = null
            } else {
              _tmpSubject = _cursor.getString(_cursorIndexOfSubject)
            }
            val _tmpHint: String?
            if (_cursor.isNull(_cursorIndexOfHint)) {
              _tmpHint = null
            } else {
              _tmpHint = _cursor.getString(_cursorIndexOfHint)
            }
            val _tmpExamInfo: ExamInfo? = converter.jsonToExamInfo(_cursor.getString(_cursorIndexOfExamInfo))
            // Only four constructor arguments. nodes is copied into a new mutable list, and the
            // three trailing fields are assigned in apply.
            _result = PassageCorrectionEntity(_tmpId!!,_tmpTitleEn,_tmpTitleZh,_tmpNodes.toMutableList()).apply { subject = _tmpSubject; hint = _tmpHint; examInfo = _tmpExamInfo }
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Loads all passage corrections. Each row goes through the same mapping as the lookup by id.
   */
  override suspend fun getAllPassageCorrection(): List<PassageCorrectionEntity> {
    val _sql: String = "SELECT * FROM pax_passage_correction_table"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal? = DBUtil.createCancellationSignal()
    return CoroutinesRoom.execute(database, false, _cancellationSignal!!, object : Callable<List<PassageCorrectionEntity>> {
      override fun call(): List<PassageCorrectionEntity> {
        val _cursor: Cursor = DBUtil.query(database, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfTitleEn: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "titleEn")
          val _cursorIndexOfTitleZh: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "titleZh")
          val _cursorIndexOfNodes: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "nodes")
          val _cursorIndexOfSubject: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "subject")
          val _cursorIndexOfHint: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "hint")
          val _cursorIndexOfExamInfo: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "examInfo")
          val _result: MutableList<PassageCorrectionEntity> = mutableListOf<PassageCorrectionEntity>()
          while (_cursor.moveToNext()) {
            val _item: PassageCorrectionEntity
            val _tmpId: String?
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId)
            }
            val _tmpTitleEn: String?
            if (_cursor.isNull(_cursorIndexOfTitleEn)) {
              _tmpTitleEn = null
            } else {
              _tmpTitleEn = _cursor.getString(_cursorIndexOfTitleEn)
            }
            val _tmpTitleZh: String?
            if (_cursor.isNull(_cursorIndexOfTitleZh)) {
              _tmpTitleZh = null
            } else {
              _tmpTitleZh = _cursor.getString(_cursorIndexOfTitleZh)
            }
            // The same nodes parsing as in getPassageCorrectionById.
            val _tmpNodes: List<PassageCorrectionPartInfo> = converter.jsonToPassageCorrectionList(_cursor.getString(_cursorIndexOfNodes))
            val _tmpSubject: String?
            if (_cursor.isNull(_cursorIndexOfSubject)) {
              _tmpSubject = null
            } else {
              _tmpSubject = _cursor.getString(_cursorIndexOfSubject)
            }
            val _tmpHint: String?
            if (_cursor.isNull(_cursorIndexOfHint)) {
              _tmpHint = null
            } else {
              _tmpHint = _cursor.getString(_cursorIndexOfHint)
            }
            val _tmpExamInfo: ExamInfo? = converter.jsonToExamInfo(_cursor.getString(_cursorIndexOfExamInfo))
            // A NULL id in any row throws here, and the list built so far is discarded.
            _item = PassageCorrectionEntity(_tmpId!!,_tmpTitleEn,_tmpTitleZh,_tmpNodes.toMutableList()).apply { subject = _tmpSubject; hint = _tmpHint; examInfo = _tmpExamInfo }
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Deletes by id through PassageCorrectionDeletionAdapter and returns the number of rows removed.
   */
  override suspend fun deletePassageCorrection(entity: PassageCorrectionEntity): Int = CoroutinesRoom.execute(database, true, object : Callable<Int> {
    override fun call(): Int {
      database.beginTransaction()
      try {
        val _result: Int = passageCorrectionDeletionAdapter.handle(entity)
        database.setTransactionSuccessful()
        return _result
      } finally {
        database.endTransaction()
      }
    }
  })

  /**
   * Inserts or replaces a multiple-choice row, committing only if the insert returns.
   */
  override suspend fun insertMultipleChoice(entity: MultipleChoiceEntity) = CoroutinesRoom.execute(database, true, object : Callable<Unit> {
    override fun call() {
      database.beginTransaction()
      try {
        multipleChoiceInsertionAdapter.insert(entity)
        database.setTransactionSuccessful()
      } finally {
        database.endTransaction()
      }
    }
  })

  /**
   * Finds one multiple-choice set by id, or returns null.
   */
  override suspend fun getMultipleChoiceById(id: String): MultipleChoiceEntity? {
    val _sql: String = "SELECT * FROM pax_multiple_choice_table WHERE id == ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, id)
    val _cancellationSignal: CancellationSignal? = DBUtil.createCancellationSignal()
    return CoroutinesRoom.execute(database, false, _cancellationSignal!!, object : Callable<MultipleChoiceEntity?> {
      override fun call(): MultipleChoiceEntity? {
        val _cursor: Cursor = DBUtil.query(database, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfTitleEn: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "titleEn")
          val _cursorIndexOfTitleZh: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "titleZh")
          val _cursorIndexOfQuestions: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "questions")
          val _cursorIndexOfSubject: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "subject")
          val _cursorIndexOfHint: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "hint")
          val _cursorIndexOfExamInfo: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "examInfo")
          val _result: MultipleChoiceEntity?
          if (_cursor.moveToFirst()) {
            val _tmpId: String?
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId)
            }
            val _tmpTitleEn: String?
            if (_cursor.isNull(_cursorIndexOfTitleEn)) {
              _tmpTitleEn = null
            } else {
              _tmpTitleEn = _cursor.getString(_cursorIndexOfTitleEn)
            }
            val _tmpTitleZh: String?
            if (_cursor.isNull(_cursorIndexOfTitleZh)) {
              _tmpTitleZh = null
            } else {
              _tmpTitleZh = _cursor.getString(_cursorIndexOfTitleZh)
            }
            // questions is read back with the same parser that reading comprehension uses for its
            // questions column.
            val _tmpQuestions: List<MultipleChoiceQuestionEntity> = converter.jsonToMultipleChoiceList(_cursor.getString(_cursorIndexOfQuestions))
            val _tmpSubject: String?
            if (_cursor.isNull(_cursorIndexOfSubject)) {
              _tmpSubject = null
            } else {
              _tmpSubject = _cursor.getString(_cursorIndexOfSubject)
            }
            val _tmpHint: String?
            if (_cursor.isNull(_cursorIndexOfHint)) {
              _tmpHint = null
            } else {
              _tmpHint = _cursor.getString(_cursorIndexOfHint)
            }
            val _tmpExamInfo: ExamInfo? = converter.jsonToExamInfo(_cursor.getString(_cursorIndexOfExamInfo))
            // questions is copied with toMutableList before the entity is built.
            _result = MultipleChoiceEntity(_tmpId!!,_tmpTitleEn,_tmpTitleZh,_tmpQuestions.toMutableList()).apply { subject = _tmpSubject; hint = _tmpHint; examInfo = _tmpExamInfo }
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Loads every multiple-choice row. An empty table gives an empty list.
   */
  override suspend fun getAllMultipleChoice(): List<MultipleChoiceEntity> {
    val _sql: String = "SELECT * FROM pax_multiple_choice_table"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal? = DBUtil.createCancellationSignal()
    return CoroutinesRoom.execute(database, false, _cancellationSignal!!, object : Callable<List<MultipleChoiceEntity>> {
      override fun call(): List<MultipleChoiceEntity> {
        val _cursor: Cursor = DBUtil.query(database, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfTitleEn: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "titleEn")
          val _cursorIndexOfTitleZh: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "titleZh")
          val _cursorIndexOfQuestions: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "questions")
          val _cursorIndexOfSubject: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "subject")
          val _cursorIndexOfHint: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "hint")
          val _cursorIndexOfExamInfo: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "examInfo")
          val _result: MutableList<MultipleChoiceEntity> = mutableListOf<MultipleChoiceEntity>()
          while (_cursor.moveToNext()) {
            val _item: MultipleChoiceEntity
            val _tmpId: String?
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId)
            }
            val _tmpTitleEn: String?
            if (_cursor.isNull(_cursorIndexOfTitleEn)) {
              _tmpTitleEn = null
            } else {
              _tmpTitleEn = _cursor.getString(_cursorIndexOfTitleEn)
            }
            val _tmpTitleZh: String?
            if (_cursor.isNull(_cursorIndexOfTitleZh)) {
              _tmpTitleZh = null
            } else {
              _tmpTitleZh = _cursor.getString(_cursorIndexOfTitleZh)
            }
            // Each row's questions text is parsed on its own, so one malformed value affects only
            // the call that parses it.
            val _tmpQuestions: List<MultipleChoiceQuestionEntity> = converter.jsonToMultipleChoiceList(_cursor.getString(_cursorIndexOfQuestions))
            val _tmpSubject: String?
            if (_cursor.isNull(_cursorIndexOfSubject)) {
              _tmpSubject = null
            } else {
              _tmpSubject = _cursor.getString(_cursorIndexOfSubject)
            }
            val _tmpHint: String?
            if (_cursor.isNull(_cursorIndexOfHint)) {
              _tmpHint = null
            } else {
              _tmpHint = _cursor.getString(_cursorIndexOfHint)
            }
            val _tmpExamInfo: ExamInfo? = converter.jsonToExamInfo(_cursor.getString(_cursorIndexOfExamInfo))
            // Built exactly like the single lookup, then appended in cursor order.
            _item = MultipleChoiceEntity(_tmpId!!,_tmpTitleEn,_tmpTitleZh,_tmpQuestions.toMutableList()).apply { subject = _tmpSubject; hint = _tmpHint; examInfo = _tmpExamInfo }
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Deletes by id through MultipleChoiceDeletionAdapter and returns 0 when no row matches.
   */
  override suspend fun deleteMultipleChoice(entity: MultipleChoiceEntity): Int = CoroutinesRoom.execute(database, true, object : Callable<Int> {
    override fun call(): Int {
      database.beginTransaction()
      try {
        val _result: Int = multipleChoiceDeletionAdapter.handle(entity)
        database.setTransactionSuccessful()
        return _result
      } finally {
        database.endTransaction()
      }
    }
  })

  /**
   * Inserts or replaces a listening row in a transaction.
   */
  override suspend fun insertListening(entity: ListeningEntity) = CoroutinesRoom.execute(database, true, object : Callable<Unit> {
    override fun call() {
      database.beginTransaction()
      try {
        listeningInsertionAdapter.insert(entity)
        database.setTransactionSuccessful()
      } finally {
        database.endTransaction()
      }
    }
  })

  /**
   * Finds one listening exercise by id, or returns null.
   */
  override suspend fun getListeningById(id: String): ListeningEntity? {
    val _sql: String = "SELECT * FROM pax_listening_table WHERE id == ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, id)
    val _cancellationSignal: CancellationSignal? = DBUtil.createCancellationSignal()
    return CoroutinesRoom.execute(database, false, _cancellationSignal!!, object : Callable<ListeningEntity?> {
      override fun call(): ListeningEntity? {
        val _cursor: Cursor = DBUtil.query(database, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfTitle: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "title")
          val _cursorIndexOfAudio: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "audio")
          val _cursorIndexOfNodes: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "nodes")
          val _cursorIndexOfSubject: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "subject")
          val _cursorIndexOfHint: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "hint")
          val _cursorIndexOfExamInfo: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "examInfo")
          val _result: ListeningEntity?
          if (_cursor.moveToFirst()) {
            val _tmpId: String?
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId)
            }
            val _tmpTitle: String?
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
            }
            val _tmpAudio: String?
            if (_cursor.isNull(_cursorIndexOfAudio)) {
              _tmpAudio = null
            } else {
              _tmpAudio = _cursor.getString(_cursorIndexOfAudio)
            }
            // The nodes type comes from whatever jsonToListeningNodeList returns. The writer
            // stores "" for a null or empty list.
            val _tmpNodes = converter.jsonToListeningNodeList(_cursor.getString(_cursorIndexOfNodes))
            val _tmpSubject: String?
            if (_cursor.isNull(_cursorIndexOfSubject)) {
              _tmpSubject = null
            } else {
              _tmpSubject = _cursor.getString(_cursorIndexOfSubject)
            }
            val _tmpHint: String?
            if (_cursor.isNull(_cursorIndexOfHint)) {
              _tmpHint = null
            } else {
              _tmpHint = _cursor.getString(_cursorIndexOfHint)
            }
            val _tmpExamInfo: ExamInfo? = converter.jsonToExamInfo(_cursor.getString(_cursorIndexOfExamInfo))
            // Title and audio fill the two text slots after id, and nodes is copied into a mutable
            // list.
            _result = ListeningEntity(_tmpId!!,_tmpTitle,_tmpAudio,_tmpNodes.toMutableList()).apply { subject = _tmpSubject; hint = _tmpHint; examInfo = _tmpExamInfo }
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Loads every listening row in cursor order.
   */
  override suspend fun getAllListening(): List<ListeningEntity> {
    val _sql: String = "SELECT * FROM pax_listening_table"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal? = DBUtil.createCancellationSignal()
    return CoroutinesRoom.execute(database, false, _cancellationSignal!!, object : Callable<List<ListeningEntity>> {
      override fun call(): List<ListeningEntity> {
        val _cursor: Cursor = DBUtil.query(database, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfTitle: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "title")
          val _cursorIndexOfAudio: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "audio")
          val _cursorIndexOfNodes: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "nodes")
          val _cursorIndexOfSubject: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "subject")
          val _cursorIndexOfHint: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "hint")
          val _cursorIndexOfExamInfo: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "examInfo")
          val _result: MutableList<ListeningEntity> = mutableListOf<ListeningEntity>()
          while (_cursor.moveToNext()) {
            val _item: ListeningEntity
            val _tmpId: String?
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId)
            }
            val _tmpTitle: String?
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
            }
            val _tmpAudio: String?
            if (_cursor.isNull(_cursorIndexOfAudio)) {
              _tmpAudio = null
            } else {
              _tmpAudio = _cursor.getString(_cursorIndexOfAudio)
            }
            // The same nodes parsing as in the single lookup, repeated for each row.
            val _tmpNodes = converter.jsonToListeningNodeList(_cursor.getString(_cursorIndexOfNodes))
            val _tmpSubject: String?
            if (_cursor.isNull(_cursorIndexOfSubject)) {
              _tmpSubject = null
            } else {
              _tmpSubject = _cursor.getString(_cursorIndexOfSubject)
            }
            val _tmpHint: String?
            if (_cursor.isNull(_cursorIndexOfHint)) {
              _tmpHint = null
            } else {
              _tmpHint = _cursor.getString(_cursorIndexOfHint)
            }
            val _tmpExamInfo: ExamInfo? = converter.jsonToExamInfo(_cursor.getString(_cursorIndexOfExamInfo))
            // Each item is built and appended before the cursor moves on.
            _item = ListeningEntity(_tmpId!!,_tmpTitle,_tmpAudio,_tmpNodes.toMutableList()).apply { subject = _tmpSubject; hint = _tmpHint; examInfo = _tmpExamInfo }
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Deletes by id through ListeningDeletionAdapter and returns the number of rows affected.
   */
  override suspend fun deleteListening(entity: ListeningEntity): Int = CoroutinesRoom.execute(database, true, object : Callable<Int> {
    override fun call(): Int {
      database.beginTransaction()
      try {
        val _result: Int = listeningDeletionAdapter.handle(entity)
        database.setTransactionSuccessful()
        return _result
      } finally {
        database.endTransaction()
      }
    }
  })

  /**
   * Inserts or replaces a translation row in a transaction. This table has no single-row delete
   * method in this DAO.
   */
  override suspend fun insertTranslateExam(entity: TranslateExamEntity) = CoroutinesRoom.execute(database, true, object : Callable<Unit> {
    override fun call() {
      database.beginTransaction()
      try {
        translateExamInsertionAdapter.insert(entity)
        database.setTransactionSuccessful()
      } finally {
        database.endTransaction()
      }
    }
  })

  /**
   * Finds one translation exam by id, or returns null.
   */
  override suspend fun getTranslateExamById(id: String): TranslateExamEntity? {
    val _sql: String = "SELECT * FROM pax_translate_exam_table WHERE id == ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, id)
    val _cancellationSignal: CancellationSignal? = DBUtil.createCancellationSignal()
    return CoroutinesRoom.execute(database, false, _cancellationSignal!!, object : Callable<TranslateExamEntity?> {
      override fun call(): TranslateExamEntity? {
        val _cursor: Cursor = DBUtil.query(database, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfTitle: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "title")
          val _cursorIndexOfQuestions: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "questions")
          val _cursorIndexOfSubject: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "subject")
          val _cursorIndexOfHint: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "hint")
          val _cursorIndexOfExamInfo: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "examInfo")
          val _result: TranslateExamEntity?
          if (_cursor.moveToFirst()) {
            val _tmpId: String?
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId)
            }
            val _tmpTitle: String?
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
            }
            // The questions text comes from the inline Gson branch, so "" stands for a null or
            // empty list when jsonToTranslateExamList reads it.
            val _tmpQuestions: List<TranslateExamPartInfo> = converter.jsonToTranslateExamList(_cursor.getString(_cursorIndexOfQuestions))
            val _tmpSubject: String?
            if (_cursor.isNull(_cursorIndexOfSubject)) {
              _tmpSubject = null
            } else {
              _tmpSubject = _cursor.getString(_cursorIndexOfSubject)
            }
            val _tmpHint: String?
            if (_cursor.isNull(_cursorIndexOfHint)) {
              _tmpHint = null
            } else {
              _tmpHint = _cursor.getString(_cursorIndexOfHint)
            }
            val _tmpExamInfo: ExamInfo? = converter.jsonToExamInfo(_cursor.getString(_cursorIndexOfExamInfo))
            // Three constructor arguments: id, title and a mutable copy of questions.
            _result = TranslateExamEntity(_tmpId!!,_tmpTitle,_tmpQuestions.toMutableList()).apply { subject = _tmpSubject; hint = _tmpHint; examInfo = _tmpExamInfo }
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Loads every translation row in cursor order.
   */
  override suspend fun getAllTranslateExam(): List<TranslateExamEntity> {
    val _sql: String = "SELECT * FROM pax_translate_exam_table"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal? = DBUtil.createCancellationSignal()
    return CoroutinesRoom.execute(database, false, _cancellationSignal!!, object : Callable<List<TranslateExamEntity>> {
      override fun call(): List<TranslateExamEntity> {
        val _cursor: Cursor = DBUtil.query(database, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfTitle: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "title")
          val _cursorIndexOfQuestions: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "questions")
          val _cursorIndexOfSubject: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "subject")
          val _cursorIndexOfHint: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "hint")
          val _cursorIndexOfExamInfo: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "examInfo")
          val _result: MutableList<TranslateExamEntity> = mutableListOf<TranslateExamEntity>()
          while (_cursor.moveToNext()) {
            val _item: TranslateExamEntity
            val _tmpId: String?
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId)
            }
            val _tmpTitle: String?
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
            }
            // The same questions parsing as getTranslateExamById, repeated for each row.
            val _tmpQuestions: List<TranslateExamPartInfo> = converter.jsonToTranslateExamList(_cursor.getString(_cursorIndexOfQuestions))
            val _tmpSubject: String?
            if (_cursor.isNull(_cursorIndexOfSubject)) {
              _tmpSubject = null
            } else {
              _tmpSubject = _cursor.getString(_cursorIndexOfSubject)
            }
            val _tmpHint: String?
            if (_cursor.isNull(_cursorIndexOfHint)) {
              _tmpHint = null
            } else {
              _tmpHint = _cursor.getString(_cursorIndexOfHint)
            }
            val _tmpExamInfo: ExamInfo? = converter.jsonToExamInfo(_cursor.getString(_cursorIndexOfExamInfo))
            // One NULL id makes the whole load throw.
            _item = TranslateExamEntity(_tmpId!!,_tmpTitle,_tmpQuestions.toMutableList()).apply { subject = _tmpSubject; hint = _tmpHint; examInfo = _tmpExamInfo }
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Removes every reading-comprehension row and returns how many were deleted, which is 0 on an
   * empty table.
   */
  override suspend fun deleteAllReadingComprehension(): Int = CoroutinesRoom.execute(database, true, object : Callable<Int> {
    override fun call(): Int {
      // The shared statement is acquired before the transaction begins and released after it ends,
      // so it is given back even when the DELETE throws.
      val _stmt: SupportSQLiteStatement = readingComprehensionDeleteAllStatement.acquire()
      // The transaction makes the bulk delete commit as one step or roll back entirely.
      database.beginTransaction()
      try {
        // executeUpdateDelete returns the number of rows the DELETE removed.
        val _result: Int = _stmt.executeUpdateDelete()
        database.setTransactionSuccessful()
        return _result
      } finally {
        database.endTransaction()
        // Releasing the statement lets the next delete-all call reuse the same compiled statement.
        readingComprehensionDeleteAllStatement.release(_stmt)
      }
    }
  })

  /**
   * Empties the cloze table and returns the removed row count.
   */
  override suspend fun deleteAllCloze(): Int = CoroutinesRoom.execute(database, true, object : Callable<Int> {
    override fun call(): Int {
      val _stmt: SupportSQLiteStatement = clozeDeleteAllStatement.acquire()
      database.beginTransaction()
      try {
        val _result: Int = _stmt.executeUpdateDelete()
        database.setTransactionSuccessful()
        return _result
      } finally {
        database.endTransaction()
        // Released after endTransaction, on both the success and failure paths.
        clozeDeleteAllStatement.release(_stmt)
      }
    }
  })

  /**
   * Empties the multiple-choice table and returns the removed row count.
   */
  override suspend fun deleteAllMultipleChoice(): Int = CoroutinesRoom.execute(database, true, object : Callable<Int> {
    override fun call(): Int {
      val _stmt: SupportSQLiteStatement = multipleChoiceDeleteAllStatement.acquire()
      database.beginTransaction()
      try {
        val _result: Int = _stmt.executeUpdateDelete()
        database.setTransactionSuccessful()
        return _result
      } finally {
        database.endTransaction()
        multipleChoiceDeleteAllStatement.release(_stmt)
      }
    }
  })

  /**
   * Empties the listening table and returns the removed row count.
   */
  override suspend fun deleteAllListening(): Int = CoroutinesRoom.execute(database, true, object : Callable<Int> {
    override fun call(): Int {
      val _stmt: SupportSQLiteStatement = listeningDeleteAllStatement.acquire()
      database.beginTransaction()
      try {
        val _result: Int = _stmt.executeUpdateDelete()
        database.setTransactionSuccessful()
        return _result
      } finally {
        database.endTransaction()
        listeningDeleteAllStatement.release(_stmt)
      }
    }
  })

  /**
   * Empties the passage-correction table and returns the removed row count.
   */
  override suspend fun deleteAllPassageCorrection(): Int = CoroutinesRoom.execute(database, true, object : Callable<Int> {
    override fun call(): Int {
      val _stmt: SupportSQLiteStatement = passageCorrectionDeleteAllStatement.acquire()
      database.beginTransaction()
      try {
        val _result: Int = _stmt.executeUpdateDelete()
        database.setTransactionSuccessful()
        return _result
      } finally {
        database.endTransaction()
        passageCorrectionDeleteAllStatement.release(_stmt)
      }
    }
  })

  /**
   * Empties the translation table and returns the removed row count, using the same acquire,
   * transaction and release order as above.
   */
  override suspend fun deleteAllTranslateExam(): Int = CoroutinesRoom.execute(database, true, object : Callable<Int> {
    override fun call(): Int {
      val _stmt: SupportSQLiteStatement = translateExamDeleteAllStatement.acquire()
      database.beginTransaction()
      try {
        val _result: Int = _stmt.executeUpdateDelete()
        database.setTransactionSuccessful()
        return _result
      } finally {
        database.endTransaction()
        // The statement goes back to its holder for reuse.
        translateExamDeleteAllStatement.release(_stmt)
      }
    }
  })
}
