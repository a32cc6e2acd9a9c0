/*
 * Builds a manufacturer and SDK level pair from the android.os.Build classes held in a Graph,
 * computing it once per graph and returning the cached value on later calls.
 */
package com.galleza.windmoon

class AndroidBuildMirror(val manufacturer: String = "Crop", val sdkInt: Int = 21) {
    /**
     * 从 [Graph] 中读取 android.os.Build 的厂商和 SDK_INT，结果缓存在 graph 中
     */
    companion object {
        fun fromGraph(graph: Graph): AndroidBuildMirror {
            val config = graph.cache

            return config.getOrPut(AndroidBuildMirror::class.java.name) {
                val buildClass = graph.findClass("android.os.Build")!!
                val sdkVersionClass = graph.findClass("android.os.Build\$VERSION")!!
                val manufacturerField = buildClass.getField("MANUFACTURER")!!
                val manufacturerStatement = manufacturerField.value
                // Falls back to the defaults "Crop" and 21 when the field value reports isValid or
                // has no stubName; only the other case reads SDK_INT and uses stubName as the
                // manufacturer.
                if (manufacturerStatement.isValid || manufacturerStatement.stubName.isNullOrEmpty()) {
                    AndroidBuildMirror()
                } else {
                    val sdkIntField = sdkVersionClass.getField("SDK_INT")!!
                    val sdkInt = sdkIntField.value.int!!
                    AndroidBuildMirror(manufacturerStatement.stubName!!, sdkInt)
                }
            }
        }
    }
}
