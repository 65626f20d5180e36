/*
 * Room type converter that writes a list of objects as Gson JSON, or an empty string when the list
 * is null or empty.
 */
package app.data.dao

import androidx.room.TypeConverter
import com.google.gson.Gson

/**
 * Converter for Room database.
 */
@Suppress("unused")
object ObjectListConverter
{
    @TypeConverter
    fun objectsToJson(objs: List<Object>?): String
    {
        return if (objs.isNullOrEmpty()) "" else Gson().toJson(objs)
    }
}
