/*
 * Holds the gift-sending limits for the receiver cap and the group gold minimum, with defaults of
 * 20 and 520.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class SendGiftConfigBean(
        @SerializedName("peer_uids_limit")
        val maxReceiver: Int = 20,
        @SerializedName("min_gold_of_group")
        val minGoldForPlay: Int = 520
) : ProguardKeep
