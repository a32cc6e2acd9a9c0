/*
 * Request parameters pairing a caller uid with a peer_id, both integers.
 */
package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiBlindBoxRefuseParams(
    val uid: Int,
    val peer_id: Int
) : ProguardKeep
