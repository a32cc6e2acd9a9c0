/*
 * Holds a family's detail as Gson fills it from the server's JSON keys, and turns it into a
 * FamilyModelEntity through toEntity. The conversion flattens the nested creator and level objects
 * into flat entity columns, and converts each listed member into its own entity tagged with this
 * family's id. Each call builds a new entity.
 */
package com.galleza.soulmatch.family.bean

import com.galleza.soulmatch.repository.entity.FamilyModelEntity
import com.galleza.windmoon.MemberConverter
import com.galleza.windmoon.MethodTracer
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * <pre>
 *    desc   : 家族详情model
 * </pre>
 */
 class FamilyDetailModel(
        @SerializedName("liveid")
        /** 家族Id */
        val fid: Int, //唯一标识id

        @SerializedName("title")
        /** 家族名称 */
        val name: String,

        @SerializedName("cover")
        /** 家族头像 */
        val portrait: String,

        @SerializedName("slot")
        val slot: Int,

        @SerializedName("notice")
        /** 家族简介 */
        val notice: String,

        @SerializedName("uid")
        /** 家族长uid */
        val oUid: Int,

        @SerializedName("is_member")
        /** 是否已经是成员 */
        val isMember: Int,

        @SerializedName("weekly_rank")
        /** 周排行 */
        val weekRank: Int,

        @SerializedName("all_rank")
        /**总排行 */
        val allRank: Int,

        @SerializedName("day_contribution")
        /** 家族日贡献值*/
        val dayContribution: Int,

        @SerializedName("week_contribution")
        /** 家族周贡献值*/
        val weekContribution: Int,

        @SerializedName("total_contribution")
        /** 总贡献*/
        val totalContribution: Int,

        @SerializedName("creator")
        /** 家族创始人*/
        val creator: FamilyMember,

        @SerializedName("members")
        /** 前N个家族成员*/
        val members: MutableList<FamilyMember>,

        @SerializedName("member_count")
        /** 家族成员数*/
        var membersCount: Int,

        @SerializedName("member_limit")
        /** 家族成员最大数量*/
        val membersLimit: Int, //member_limit

        @SerializedName("level_info")
        /** 家族级别信息*/
        val levelInfo: FamilyLevelBean, //level_info

        @SerializedName("sign_in")
        /** 当前用户今日签到状态*/
        val signIn: Int,

        @SerializedName("status")
        /** 0-审核中，1-审核成功，2-审核失败*/
        val status: Int,

        @SerializedName("is_deleted")
        /** 0外置成员 1-删除成员 -1待删除成员**/
        val delete: Int,//is_deleted

        @SerializedName("role")
        /** 用户在该家族中的位置*/
        val role: Int
) : ProguardKeep {
    /**
     * The paired tracer calls enclose no work, so construction only assigns the properties.
     */
    init {
        MethodTracer.enter(3683)
        MethodTracer.exit(3683)
    }

    /**
     * The notice becomes description and the creator's fields become the o-prefixed owner columns,
     * while oUid comes from the family's own uid key rather than from the creator.
     */
    fun toEntity(): FamilyModelEntity {
        MethodTracer.enter(3674)
        val entity = FamilyModelEntity()
        entity.fid = fid
        entity.name = name
        entity.portrait = portrait
        entity.description = notice
        entity.oUid = oUid
        entity.oName = creator.nick
        entity.oGender = creator.gender
        entity.oPortrait = creator.portrait
        // Null frame URLs are stored as empty strings.
        entity.oDyFrameUrl = creator.dyFrameUrl ?: ""
        entity.oStFrameUrl = creator.stFrameUrl ?: ""
        entity.oBirth = creator.birth
        // mCount takes the server's member_count rather than members.size, because members holds
        // only the first N members.
        entity.mCount = membersCount
        entity.mLimit = membersLimit
        entity.rWeek = weekRank
        entity.rTotal = allRank
        entity.vDay = dayContribution
        entity.vWeek = weekContribution
        // vTotal receives the family's total contribution.
        entity.vTotal = totalContribution
        // The level fields come from the nested level_info object.
        entity.flTotal = levelInfo.total
        entity.fLevel = levelInfo.level
        entity.flCurrentLevelMax = levelInfo.currentLevelMax
        // Each member is converted by MemberConverter and then given this family's fid. The label
        // is needed because inside apply a bare fid names the converted entity's own property.
        // distinctBy keeps the first entity for each uid, so members with uids 5, 7, 5 yield
        // entities 5 and 7, which are appended to entity.members.
        entity.members.addAll(members.map { MemberConverter.toEntity(it).apply { fid = this@FamilyDetailModel.fid } }.distinctBy { it.uid })
        entity.role = role
        entity.isMember = isMember
        entity.isSignIn = signIn
        entity.status = status
        MethodTracer.exit(3674)
        return entity
    }
}
