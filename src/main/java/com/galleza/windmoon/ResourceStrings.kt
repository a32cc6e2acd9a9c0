package com.galleza.windmoon

/** Application strings by resource id, or by resource name in the app's package. */
object ResourceStrings {
    @JvmStatic fun getString(resId: Int): String = GlobalContext.getString(resId)

    @JvmStatic fun getString(name: String): String {
        val id = GlobalContext.getResources().getIdentifier(name, "string", GlobalContext.getPackageName())
        return if (id != 0) GlobalContext.getString(id) else ""
    }
}
