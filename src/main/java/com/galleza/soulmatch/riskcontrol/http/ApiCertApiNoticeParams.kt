/*
 * Holds a certification notice sent under a risk id: user id, type, sequence and order numbers,
 * identity data, live rate, similarity and a face photo. Gson maps each field to the JSON key in
 * its SerializedName.
 */
package com.galleza.soulmatch.riskcontrol.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Only smid and appType have defaults, empty and "sm", so a caller may omit just those two; every
 * other argument is required and non-null.
 */
class ApiCertApiNoticeParams(
        @SerializedName("riskid")
        val riskId: String,
        /**
         * 后台的uid
         */
        @SerializedName("uid")
        val userId: Int,
        @SerializedName("type")
        val type: Int,
        @SerializedName("smid")
        val smid: String = "",
        /**
         * 认证的序列号
         */
        @SerializedName("bizSeqNo")
        val bizSeqNo: String,
        @SerializedName("orderNo")
        val orderNo: String,
        /**
         * 身份证号
         */
        @SerializedName("idNo")
        val idNo: String,
        @SerializedName("idType")
        val idType: String,

        /**
         * 真实姓名
         */
        @SerializedName("name")
        val name: String,
        @SerializedName("liveRate")
        val liveRate: String,
        /**
         * 相似度
         */
        @SerializedName("similarity")
        val similarity: String,

        /**
         * 人脸截图
         */
        @SerializedName("photo")
        val photo: String,

        @SerializedName("app_type")
        val appType: String = "sm"

) : ProguardKeep
