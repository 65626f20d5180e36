/*
 * Room access to pax_local_doc_content_table, keyed by the string localId: insert-or-replace a
 * PaxLocalDocContent, read it back, or delete it; a lookup with no match returns null.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.mobile.shannon.pax.entity.doc.PaxLocalDocContent

@Dao
interface PaxLocalDocContentDao
{
    // Basic CRUD
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDoc(paxLocalDocContent: PaxLocalDocContent)

    @Query("SELECT * FROM pax_local_doc_content_table WHERE localId == :localId")
    suspend fun getDocByLocalId(localId: String): PaxLocalDocContent?

    @Query("DELETE FROM pax_local_doc_content_table WHERE localId == :localId")
    suspend fun deleteByLocalId(localId: String)
}
