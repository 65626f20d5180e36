package app.api

import com.mobile.shannon.pax.entity.CheckAppUpdateResponse
import com.mobile.shannon.pax.entity.resource.ChickenSoupSentence
import com.mobile.shannon.pax.entity.resource.FontItem
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * App不同于单个用户的资源相关Api接口
 */
interface AppResourceApi {
    // 字体列表
    @GET("sys/font")
    suspend fun getFonts(
        @Query("type") type: String
    ): List<FontItem>
    
    // 壁纸列表
    @GET("wall_papers")
    suspend fun getWallPapers(): List<String>

    // App升级信息
    @GET("pkg/mobile/info")
    suspend fun getAppUpdateInfo(): CheckAppUpdateResponse


    // 随机毒鸡汤
    @GET("discover/random_chicken_soup")
    suspend fun getRandomChickenSoup(): ChickenSoupSentence

}
