/*
 * Bundles uid, peer_id and the mystery-box fields (jackpot id, set flag, index, claim token) into
 * one request object.
 */
package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiBlindBoxSendParams(
    val uid: Int,
    val peer_id: Int,
    val mystery_box_jackpot_id: Int,
    val complete_set_flag: Int,
    val mystery_box_index: Int,
    val claim_token: String
) : ProguardKeep
