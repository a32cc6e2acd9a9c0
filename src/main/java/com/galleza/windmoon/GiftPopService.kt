package com.galleza.windmoon

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 服务接口
 */
interface GiftPopService{

  /**
   * @param liveId 直播id
   */
  @GET("api/live/giftpop_report")
  suspend fun getGiftPopReport(@Query("liveid") liveId: String, @Query("peer_id") peerId: Int, @Query("tp") tp: Int): ApiResult<*>
}
