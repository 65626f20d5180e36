/*
 * Room access to pax_local_doc_table, where each PaxLocalDoc has a string localId, a numeric id
 * (the pax id) and an owning user uid. Besides insert, lookup and delete, it translates between
 * the two ids and updates single columns. Renames and content edits set the nameDirty or
 * contentDirty flag, while updateNameAndUsn stores a name together with a usn and clears
 * nameDirty.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.mobile.shannon.pax.entity.doc.PaxLocalDoc

@Dao
interface PaxLocalDocDao
{
    // Basic CRUD
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLocalDoc(paxLocalDoc: PaxLocalDoc)

    @Query("SELECT * FROM pax_local_doc_table WHERE localId == :id")
    suspend fun getLocalDocById(id: String): PaxLocalDoc?

    @Query("DELETE FROM pax_local_doc_table WHERE localId==:localId")
    suspend fun deleteByLocalIdDoc(localId: String)

    // Get all local docs of a user
    @Query("SELECT * FROM pax_local_doc_table WHERE uid=:uid")
    suspend fun getDocsByUid(uid: Long): List<PaxLocalDoc>

    // Returns only the id column of each doc the user owns, and an empty list when the user has
    // none.
    @Query("SELECT id FROM pax_local_doc_table WHERE uid=:uid")
    suspend fun getIdByUid(uid: Long): List<Long>

    // Get pax id by local id
    @Query("SELECT id FROM pax_local_doc_table WHERE localId=:localId")
    suspend fun getIdByLocalId(localId: String): Long?

    @Query("SELECT localId FROM pax_local_doc_table WHERE id=:paxId")
    suspend fun getLocalIdByPaxId(paxId: Long): String?

    @Query("UPDATE pax_local_doc_table SET name=:newName, nameDirty=1 WHERE id=:paxId")
    suspend fun updateName(paxId: Long, newName: String)

    // Update content time and mark content dirty
    @Query("UPDATE pax_local_doc_table SET contentDirty=1, updateTime=:updateTime WHERE localId=:localId")
    suspend fun updateContentDirtyAndTime(updateTime: Long, localId: String)

    // Update name, name dirty
    @Query("UPDATE pax_local_doc_table SET name=:newName, nameDirty=1, updateTime=:updateTime WHERE localId=:localId")
    suspend fun updateNameAndTime(localId: String, newName: String, updateTime: Long)

    // Returns the number of rows changed, so 0 means no doc has this localId; no dirty flag or
    // time is touched.
    @Query("UPDATE pax_local_doc_table SET previewString=:newPreviewString WHERE localId=:localId")
    suspend fun updatePreviewString(localId: String, newPreviewString: String): Int

    // Update name and usn
    @Query("UPDATE pax_local_doc_table SET name=:newName, nameDirty=0, usn=:usn WHERE id=:paxId")
    suspend fun updateNameAndUsn(paxId: Long, newName: String, usn: Long)
}
