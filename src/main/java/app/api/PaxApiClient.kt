/*
 * A singleton extending ApiServiceFactory that holds the server base URL, a persistent cookie jar
 * and a Gson instance with custom JSON handling for DiscoverItem and PaxDoc.
 */
package app.api

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.mobile.shannon.base.service.ApiServiceFactory
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.appfunc.EnvConfig
import com.mobile.shannon.pax.collection.PaxDocJsonAdapter
import com.mobile.shannon.pax.discover.recommend.DiscoverItemJsonAdapter
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverItem

object PaxApiClient : ApiServiceFactory() {

    /**
     * Read once, when the object is first initialized, so later changes in EnvConfig do not reach
     * it.
     */
    val serverUrl = EnvConfig.getBaseUrl()

    // Cookies are kept in SharedPreferences so they survive restarts
    val cookieJar by lazy {
        PersistentCookieJar(SetCookieCache(), SharedPrefsCookiePersistor(PaxApplication.getInstance()))
    }

    /**
     * Every DiscoverItem or PaxDoc handled by this Gson goes through DiscoverItemJsonAdapter or
     * PaxDocJsonAdapter.
     */
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(DiscoverItem::class.java, DiscoverItemJsonAdapter)
        .registerTypeAdapter(PaxDoc::class.java, PaxDocJsonAdapter)
        .create()
}
