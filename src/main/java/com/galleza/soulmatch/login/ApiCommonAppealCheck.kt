package com.galleza.soulmatch.login

import com.galleza.windmoon.HttpProtocol
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.param.ParamEntity

// Request parameters for checking whether a user has already appealed
@HttpProtocol.ProtocolEntity(path = "/api/common/appeal_check", builder = InkeDefineUrlBuilder::class)
class ApiCommonAppealCheck(val check_uid: Int = 0) : ParamEntity()
