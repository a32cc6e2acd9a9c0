/*
 * Carries an OnlineStatus payload; unlike the sibling responses, data has no default.
 */
package com.galleza.soulmatch.repository.user.strategy

import com.quavatro.ingkee.common.plugin.model.BaseModel

class OnlineResponse(val data: OnlineStatus) : BaseModel() {
}
