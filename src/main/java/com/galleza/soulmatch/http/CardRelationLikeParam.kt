/*
 * Groups an author id, a card id and a like count that defaults to 1.
 */
package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

class CardRelationLikeParam(
    val author_uid: Int,
    val card_id: Int,
    val card_like_num: Int = 1
) : ProguardKeep
