/*
 * Room DAO for cached ReadResponse rows in read_response_table: insert with replace on key
 * conflict, fetch one row by localId or all rows, and delete one row or every row.
 */
package app.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.mobile.shannon.pax.entity.read.ReadResponse

@Dao
interface ReadDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertReadResponse(readResponse: ReadResponse)

    @Query("SELECT * FROM read_response_table WHERE localId == :id")
    suspend fun getReadResponseByLocalId(id: String): ReadResponse?

    @Query("SELECT * FROM read_response_table")
    suspend fun getAllReadResponses(): List<ReadResponse>

    @Delete
    suspend fun deleteReadResponse(item: ReadResponse): Int

    /**
     * Unlike deleteReadResponse, this gives back no row count.
     */
    @Query("DELETE FROM read_response_table")
    suspend fun deleteAllReadResponses()
}
