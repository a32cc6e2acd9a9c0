package com.galleza.windmoon

/** MethodTrace.exit as a plain function. */
fun traceEnd(id: Int) = MethodTrace.exit(id)
