/*
 * Room type converters that store lists of BookPage, BookPart, String and Int as Gson JSON text
 * and parse them back. A null or empty list is written as an empty string, and a null or blank
 * string reads back as an empty list, so a stored null comes back as an empty list rather than
 * null.
 */
package app.data.dao

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mobile.shannon.pax.entity.read.BookPage
import com.mobile.shannon.pax.entity.read.BookPart

@Suppress("unused")
object ListConverters
{
    @TypeConverter
    fun pagesToJson(pages: List<BookPage>?): String
    {
        return if (pages.isNullOrEmpty()) "" else Gson().toJson(pages)
    }

    @TypeConverter
    fun dataToJson(data: List<BookPart>?): String
    {
        return if (data.isNullOrEmpty()) "" else Gson().toJson(data)
    }

    @TypeConverter
    fun contentToJson(data: List<String>?): String
    {
        return if (data.isNullOrEmpty()) "" else Gson().toJson(data)
    }

    @TypeConverter
    fun listToJson(data: List<Int>?): String
    {
        return if (data.isNullOrEmpty()) "" else Gson().toJson(data)
    }

    @TypeConverter
    fun pagesFromJson(json: String?): List<BookPage>?
    {
        // The anonymous TypeToken subclass keeps the element type at runtime; parsing with a plain
        // List class would give Gson maps instead of BookPage objects.
        return if (json.isNullOrBlank()) emptyList() else Gson().fromJson(json, object : TypeToken<List<BookPage>>()
        {}.type)
    }

    @TypeConverter
    fun partsFromJson(json: String?): List<BookPart>?
    {
        return if (json.isNullOrBlank()) emptyList() else Gson().fromJson(json, object : TypeToken<List<BookPart>>()
        {}.type)
    }

    @TypeConverter
    fun intsFromJson(json: String?): List<Int>?
    {
        return if (json.isNullOrBlank()) emptyList() else Gson().fromJson(json, object : TypeToken<List<Int>>()
        {}.type)
    }

    @TypeConverter
    fun stringsFromJson(json: String?): List<String>?
    {
        return if (json.isNullOrBlank()) emptyList() else Gson().fromJson(json, object : TypeToken<List<String>>()
        {}.type)
    }
}
