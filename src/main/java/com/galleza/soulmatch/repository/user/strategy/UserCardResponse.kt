/*
 * Response body whose data field carries the cards, defaulting to empty data.
 */
package com.galleza.soulmatch.repository.user.strategy

import com.quavatro.ingkee.common.plugin.model.BaseModel

class UserCardResponse (
    val data: UserCardData = UserCardData(),
) : BaseModel()
