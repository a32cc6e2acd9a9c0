/*
 * Batch intimacy response with a dm_error status code, error_msg text and nullable per-user items.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * data has no SerializedName, so its JSON key is its field name.
 */
data class ApiUserIntimacyBatchBean(

        /**
         * 错误码
         */
        @SerializedName("dm_error") val errorCode: Int,

        /**
         * 错误提示
         */
        @SerializedName("error_msg") val errorMsg: String,
        val data: List<ApiUserIntimacyBatchItemBean>?
):ProguardKeep
