package com.quavatro.tenon.login.model

import com.quavatro.ingkee.common.plugin.model.BaseModel

/** Reply of the session check (USER_CHECK_SESSION): is_expire tells that the login session ended. */
class UserCheckSessionResultModel : BaseModel() {
    @JvmField
    var is_expire: Boolean = false
}
