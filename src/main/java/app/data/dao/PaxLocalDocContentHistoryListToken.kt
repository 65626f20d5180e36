/*
 * Gson TypeToken that keeps the List<PaxLocalDocContentHistory> element type at runtime for
 * parsing.
 */
package app.data.dao

import com.google.gson.reflect.TypeToken
import com.mobile.shannon.pax.entity.doc.PaxLocalDocContentHistory

class PaxLocalDocContentHistoryListToken : TypeToken<List<PaxLocalDocContentHistory>>()
