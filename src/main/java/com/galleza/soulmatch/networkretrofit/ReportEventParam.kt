package com.galleza.soulmatch.networkretrofit

import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Holds an event name, a source and a BaseData payload, which defaults to a new BaseData.
 */
class ReportEventParam(
  val event: String,
  val source: String,
  val data: BaseData = BaseData()
) : ProguardKeep
