/*
 * Response model for the logid request, wrapping its RequestLogIdBean payload in a BaseModel.
 */
package com.galleza.soulmatch.base

import com.galleza.windmoon.MethodTrace
import com.quavatro.ingkee.common.plugin.model.BaseModel

/**
 * @comment get接口返回的实体
 */
class RequestLogIdRsp(val data: RequestLogIdBean): BaseModel() {
    init {
        MethodTrace.enter(8459)
        MethodTrace.exit(8459)
    }
}
