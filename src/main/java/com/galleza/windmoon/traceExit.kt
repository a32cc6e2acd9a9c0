package com.galleza.windmoon

/** MethodTrace.exit as a plain function. */
fun traceExit(id: Int) = MethodTrace.exit(id)
