/*
 * Room type converters that keep read nodes and word category labels as JSON strings, writing null
 * or empty lists as "" and reading null or blank strings back as empty lists.
 */
package app.data.dao

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mobile.shannon.pax.entity.read.ReadResponse
import com.mobile.shannon.pax.entity.read.WordCategoryLabels

class ReadConverters {

    @TypeConverter
    fun entitiesToJson(value: List<*>?): String {
        if (value == null || value.isEmpty()) {
            return ""
        }
        return Gson().toJson(value)
    }

    @TypeConverter
    fun labelsToJson(value: List<*>?): String {
        if (value == null || value.isEmpty()) {
            return ""
        }
        return Gson().toJson(value)
    }


    @TypeConverter
    fun jsonToReadNodes(value: String?): List<ReadResponse.ReadNode> {
        if (value.isNullOrBlank()) {
            return emptyList()
        }
        // The anonymous TypeToken subclass keeps the element type, so Gson builds ReadNode objects
        // instead of generic maps.
        val type = object : TypeToken<List<ReadResponse.ReadNode>>() {}.type
        return Gson().fromJson(value, type)
    }

    @TypeConverter
    fun jsonToWordCategoryLabels(value: String?): List<WordCategoryLabels> {
        if (value.isNullOrBlank()) {
            return emptyList()
        }
        val type = object : TypeToken<List<WordCategoryLabels>>() {}.type
        return Gson().fromJson(value, type)
    }
}
