package com.galleza.windmoon

/** MethodTrace.enter as a plain function. */
fun traceStart(id: Int) = MethodTrace.enter(id)
