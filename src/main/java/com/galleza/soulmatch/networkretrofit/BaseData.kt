package com.galleza.soulmatch.networkretrofit

import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Payload of a reported event ([ReportEventParam.data]); Gson writes the subclass's fields,
 * so a plain BaseData is an empty object.
 */
open class BaseData : ProguardKeep
