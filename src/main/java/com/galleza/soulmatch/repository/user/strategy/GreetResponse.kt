/*
 * Wraps a GreetData payload, defaulting to a new GreetData whose has_greet is 0.
 */
package com.galleza.soulmatch.repository.user.strategy

import com.quavatro.ingkee.common.plugin.model.BaseModel

class GreetResponse(val data: GreetData = GreetData()) : BaseModel() {
}
