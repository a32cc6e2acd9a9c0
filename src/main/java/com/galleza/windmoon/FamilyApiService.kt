package com.galleza.windmoon

import com.galleza.soulmatch.family.http.ApiChatGroupAddParams
import com.galleza.soulmatch.family.http.ApiChatGroupEditParams
import com.galleza.soulmatch.family.http.ApiChatGroupMembersBean
import com.galleza.soulmatch.family.http.ApiFamilyMemberSearchBean
import com.galleza.soulmatch.family.bean.FamilyDetailModel
import com.galleza.soulmatch.family.http.ApiChatGroupAuditParams
import com.galleza.soulmatch.family.http.ApiChatGroupBlacklistBean
import com.galleza.soulmatch.family.http.ApiChatGroupCheckBean
import com.galleza.soulmatch.family.http.ApiChatGroupFamilyApplyAuditParam
import com.galleza.soulmatch.family.http.ApiChatGroupFamilyApplyListBean
import com.galleza.soulmatch.family.http.ApiChatGroupFamilyDelMemberParam
import com.galleza.soulmatch.family.http.ApiChatGroupFamilyGroupInfo
import com.galleza.soulmatch.family.http.ApiChatGroupForbiddenParams
import com.galleza.soulmatch.family.http.ApiChatGroupJoinParams
import com.galleza.soulmatch.family.http.ApiChatGroupMemberPermissionBean
import com.galleza.soulmatch.family.http.ApiChatGroupMemberPermissionParams
import com.galleza.soulmatch.family.http.ApiChatGroupQuitParams
import com.galleza.soulmatch.family.http.ApiChatGroupRankBean
import com.galleza.soulmatch.family.http.ApiChatGroupSearchBean
import com.galleza.soulmatch.family.http.ApiChatGroupShareInfoBean
import com.galleza.soulmatch.family.http.ApiFamilyAuditAutoPassBean
import com.galleza.soulmatch.family.http.ApiFamilyEntranceBean
import com.galleza.soulmatch.family.http.ApiFamilyMembersRankBean

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Family (chat group of type family) requests. GETs take the family id as liveid; POSTs send a
 * JSON body. Some endpoints carry two names, one per group of callers.
 */
interface FamilyApiService {
    /** The caller's own family, if any. */
    @GET("api/chatgroup/check")
    suspend fun checkChatGroup(): ApiResult<ApiChatGroupCheckBean>

    @GET("api/chatgroup/check")
    suspend fun fetch(@Query("type") type: Int): ApiResult<ApiChatGroupCheckBean>

    /** Whether the caller may create a family; the answer is in the error code. */
    @GET("api/chatgroup/create_check")
    suspend fun check(): ApiResult<*>

    /** The title, slogan, icon and link a share of the family carries. */
    @GET("api/chatgroup/share_info")
    suspend fun getShareInfo(@Query("liveid") fid: Int): ApiResult<ApiChatGroupShareInfoBean>

    @GET("api/chatgroup/family_info")
    suspend fun fetchFamily(@Query("liveid") fid: Int): ApiResult<FamilyDetailModel>

    @GET("api/chatgroup/family_info")
    suspend fun getFamilyDetail(@Query("liveid") fid: Int): ApiResult<FamilyDetailModel>

    @GET("api/chatgroup/family_info")
    suspend fun fetchFamilyDetail(@Query("liveid") fid: Int): ApiResult<FamilyDetailModel?>

    @GET("api/chatgroup/family_info")
    suspend fun refreshFamilyMember(@Query("liveid") fid: Int): ApiResult<FamilyDetailModel>

    @GET("api/chatgroup/groups_info")
    suspend fun fetchFamilyInfo(@Query("liveid") fid: Int): ApiResult<ApiChatGroupFamilyGroupInfo>

    @GET("api/chatgroup/apply_list")
    suspend fun getApplyList(@Query("liveid") fid: Int, @Query("start") start: Int): ApiResult<ApiChatGroupFamilyApplyListBean>

    /** type 1 approves, 2 rejects the given users. */
    @Headers("Content-Type: application/json")
    @POST("api/chatgroup/apply_audit")
    suspend fun auditApply(@Body param: ApiChatGroupFamilyApplyAuditParam): ApiResult<*>

    @GET("api/chatgroup/checkin")
    suspend fun checkIn(@Query("liveid") fid: Int): ApiResult<*>

    @GET("api/chatgroup/members_rank")
    suspend fun membersRank(@Query("liveid") fid: Int): ApiResult<ApiFamilyMembersRankBean>

    @GET("api/chatgroup/rank")
    suspend fun fetchFamilyRank(@Query("type") type: Int, @Query("start") start: Int): ApiResult<ApiChatGroupRankBean>

    @GET("api/chatgroup/search")
    suspend fun loadPage(@Query("keyword") keyword: String, @Query("start") start: Int): ApiResult<ApiChatGroupSearchBean>

    @GET("api/chatgroup/blacklist")
    suspend fun getBlacklist(@Query("liveid") fid: Int, @Query("start") start: Int): ApiResult<ApiChatGroupBlacklistBean>

    @GET("api/chatgroup/blacklist_remove")
    suspend fun removeFromBlacklist(@Query("liveid") fid: Int, @Query("uid") uid: Int, @Query("peer_uid") peerUid: Int): ApiResult<*>

    @Headers("Content-Type: application/json")
    @POST("api/chatgroup/forbid")
    suspend fun forbidGroup(@Body param: ApiChatGroupForbiddenParams): ApiResult<*>

    @Headers("Content-Type: application/json")
    @POST("api/chatgroup/forbid")
    suspend fun onCommand(@Body param: ApiChatGroupForbiddenParams): ApiResult<*>

    @Headers("Content-Type: application/json")
    @POST("api/chatgroup/quit")
    suspend fun quitGroup(@Body param: ApiChatGroupQuitParams): ApiResult<*>

    @Headers("Content-Type: application/json")
    @POST("api/chatgroup/member_permission")
    suspend fun getMemberPermission(@Body param: ApiChatGroupMemberPermissionParams): ApiResult<ApiChatGroupMemberPermissionBean>

    /** Removes a member from the family, and blacklists them when isPullBlack is 1. */
    @Headers("Content-Type: application/json")
    @POST("api/chatgroup/del_member")
    suspend fun delMember(@Body param: ApiChatGroupFamilyDelMemberParam): ApiResult<*>

    /** Switches automatic approval of join requests; the reply holds the state now in force. */
    @Headers("Content-Type: application/json")
    @POST("api/chatgroup/audit_auto_pass")
    suspend fun apiFamilyAuditAutoPass(@Body param: ApiChatGroupAuditParams): ApiResult<ApiFamilyAuditAutoPassBean>

    /** The family entrance on the chat list: the family count and the carousel texts. */
    @GET("api/chatgroup/entrance")
    suspend fun loadEntrance(): ApiResult<ApiFamilyEntranceBean>

    /** Asks to join a family with a short reason; the owner approves or rejects it. */
    @Headers("Content-Type: application/json")
    @POST("api/chatgroup/join")
    suspend fun requestJoinFamily(@Body param: ApiChatGroupJoinParams): ApiResult<*>

    /** A page of the family's members, by role (the creator, deputies and elders come with the first page). */
    @GET("api/chatgroup/members")
    suspend fun fetchMembers(@Query("liveid") fid: Int, @Query("start") start: Int): ApiResult<ApiChatGroupMembersBean>

    /** The members of one gender (1 male, 2 female), for the gift receiver list. */
    @GET("api/chatgroup/members")
    suspend fun fetchMembers(
        @Query("liveid") roomId: Int,
        @Query("gender") gender: Int,
        @Query("start") start: Int = 0
    ): ApiResult<ApiChatGroupMembersBean>

    /** A page of the family's members whose nick holds [keyword]. */
    @GET("api/chatgroup/member_search")
    suspend fun searchMembers(@Query("liveid") fid: Int, @Query("keyword") keyword: String, @Query("start") start: Int): ApiResult<ApiFamilyMemberSearchBean>

    /** Gives the member [peerUid] the role [role] (2 deputy, 3 elder, 127 member). */
    @GET("api/chatgroup/set_role")
    suspend fun setMemberRole(@Query("liveid") fid: Int, @Query("peer_uid") peerUid: Int, @Query("role") role: Int): ApiResult<*>

    /** Creates a family of the user's. */
    @Headers("Content-Type: application/json")
    @POST("api/chatgroup/add")
    suspend fun addGroup(@Body param: ApiChatGroupAddParams): ApiResult<*>

    /** Changes the family's name, cover and notice. */
    @Headers("Content-Type: application/json")
    @POST("api/chatgroup/edit")
    suspend fun editGroup(@Body param: ApiChatGroupEditParams): ApiResult<*>
}
