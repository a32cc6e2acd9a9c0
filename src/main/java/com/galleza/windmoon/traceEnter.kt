package com.galleza.windmoon

/** MethodTrace.enter as a plain function. */
fun traceEnter(id: Int) = MethodTrace.enter(id)
