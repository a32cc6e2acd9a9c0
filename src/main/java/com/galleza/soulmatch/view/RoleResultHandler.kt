package com.galleza.soulmatch.view

import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.RoleOptResult
import com.galleza.windmoon.postToast

internal object RoleResultHandler : (RoleOptResult<*>) -> Unit {
    override fun invoke(result: RoleOptResult<*>) {
        MethodTracer.enter(5318)
        val errorMsg = result.errorMsg
        // A null or blank error message falls back to the fixed text.
        postToast(if (errorMsg.isNullOrBlank()) "\u64cd\u4f5c\u5931\u8d25" else errorMsg)
        MethodTracer.exit(5318)
    }

}
