package com.galleza.windmoon

import com.galleza.soulmatch.http.AntiCheatSwitchBean
import com.galleza.soulmatch.http.ApiUserGiftBusiTypesBean
import com.galleza.soulmatch.http.UserLikeTotalBean
import com.galleza.soulmatch.networkretrofit.StringDataBean

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Paths are relative, so they resolve against the base URL of the Retrofit instance.
 */
interface UserService {

    /**
     * 获取用户信息
     */

    @GET("api/user/info/setting")
    suspend fun getInfoSetting(): StringDataBean

    /**
     * 获取用户心动红票数
     * @param uid 用户id
     */
    @GET("api/user/likenum")
    suspend fun getLikeNum(@Query("author_uid") uid: Int): ApiResponse<UserLikeTotalBean>

    /**
     * 用户上传头像安全检查
     */
    @GET("api/user/update_portrait_precheck")
    suspend fun updatePortraitPrecheck(): ApiResponse<*>

    /**
     * Reads the anti-cheat switch state.
     */
    @GET("api/user/anti_cheat_switch")
    suspend fun antiCheatSwitch(): ApiResponse<AntiCheatSwitchBean>

    /** The gift kinds the gift wall may show (SetGiftBagDataCoroutine asks it with no peer). */
    @GET("api/sm_gift_wall/resource/user_gift_busi_types")
    suspend fun getUserBusiTypes(): ApiResult<ApiUserGiftBusiTypesBean>

}
