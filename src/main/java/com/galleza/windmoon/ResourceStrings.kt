package com.galleza.windmoon

/** Application strings by resource id, or by resource name in the app's package. */
object ResourceStrings {
    @JvmStatic fun getString(resId: Int): String = GlobalContext.getString(resId)

    /** The id of the app's string resource [name], 0 when there is none. */
    @JvmStatic fun getStringId(name: String): Int =
        GlobalContext.getResources().getIdentifier(name, "string", GlobalContext.getPackageName())

    @JvmStatic fun getString(name: String): String {
        val id = GlobalContext.getResources().getIdentifier(name, "string", GlobalContext.getPackageName())
        return if (id != 0) GlobalContext.getString(id) else ""
    }
}
