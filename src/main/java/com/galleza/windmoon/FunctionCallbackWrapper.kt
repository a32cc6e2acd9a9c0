package com.galleza.windmoon

class FunctionCallbackWrapper<T>(private val block: (b: T) -> Unit) : (T) -> Unit {

    /**
     * Every value reaches block unchanged, null included.
     */
    override fun invoke(p1: T) {
        block(p1)
        if (p1 != null) {
            // the type check result is not used
            val isResponse = p1 is ApiResponse<*>
        }
    }

}
