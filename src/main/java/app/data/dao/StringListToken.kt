/*
 * Gson TypeToken that keeps the List<String> element type at runtime for parsing.
 */
package app.data.dao

import com.google.gson.reflect.TypeToken

class StringListToken : TypeToken<List<String>>()
