/*
 * Request body holding the list of uids, sent under the JSON key uids.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiUserIntimacyBatchParam(

        /**
         * UID列表
         */
        @SerializedName("uids") val uids: List<Int>
):ProguardKeep
