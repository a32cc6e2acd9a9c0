/*
 * Declares Retrofit calls for a user's photos. Three JSON POST endpoints add, reorder and delete
 * photos and return an untyped ApiResult, while a GET fetches the photo data for the user named by
 * the id query parameter.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.http.ApiUserAddPhotoList
import com.galleza.soulmatch.http.ApiUserDeletePhotoBean
import com.galleza.soulmatch.http.ApiUserUpdatePhotoPosList
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface UserPhotoService {

	@Headers("Content-Type: application/json")
	@POST("api/user/add_photo")
	suspend fun addPhoto(@Body bean: ApiUserAddPhotoList): ApiResult<*>

	@Headers("Content-Type: application/json")
	@POST("api/user/update_photo_pos")
	suspend fun updatePhotoPos(@Body bean: ApiUserUpdatePhotoPosList): ApiResult<*>

	@Headers("Content-Type: application/json")
	@POST("api/user/del_photo")
	suspend fun deletePhoto(@Body bean: ApiUserDeletePhotoBean): ApiResult<*>

	/**
	 * The argument named openId is sent under the query key "id".
	 */
	@GET("api/user/get_photo")
	suspend fun getPhoto(@Query("id") openId: Int): ApiResult<UserPhotoData>
}
