package com.galleza.windmoon

/** MethodTrace under the name this code uses. */
typealias AppHooksProxy = MethodTrace
