package com.galleza.soulmatch.http

import com.quavatro.ingkee.base.utils.ProguardKeep

/** The reply to a batch send; its callers read only the reply's error code and message. */
class ApiV2MessageBatchSendBean : ProguardKeep
