/*
 * Room type converter that writes a list of WordTranslationEntity as Gson JSON, or an empty string
 * for an empty list.
 */
package app.data.dao

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.mobile.shannon.pax.entity.dictionary.WordTranslationEntity

class WordTranslationEntityConverter
{
    @TypeConverter
    fun entitiesToJson(entities: List<WordTranslationEntity>): String
    {
        return if (entities.isEmpty()) "" else Gson().toJson(entities)
    }
}
