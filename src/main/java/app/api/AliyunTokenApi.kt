/*
 * Declares the Retrofit suspend call that fetches token data from ali/token.
 */
package app.api

import com.mobile.shannon.pax.entity.resource.AliyunTokenData
import retrofit2.http.GET

interface AliyunTokenApi {
    @GET("ali/token")
    suspend fun getAliyunToken(): AliyunTokenData
}
