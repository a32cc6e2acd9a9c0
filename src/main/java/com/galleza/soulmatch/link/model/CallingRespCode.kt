package com.galleza.soulmatch.link.model

/** The answer to a call; its ordinal is resp_code of /api/calling/resp_call (0 accepts). */
enum class CallingRespCode {
    ACCEPT, REFUSE
}
