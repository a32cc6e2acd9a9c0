/*
 * Works out which Android ROM the device runs, and caches that name for the process's lifetime.
 * Each isX call goes through matchesRom. The first call probes vendor system properties via the
 * getprop command, then Build fields, and stores the result in romName. Later calls only compare
 * against that cached name.
 */
package com.galleza.windmoon

import android.annotation.SuppressLint
import android.os.Build
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

object OSHelper {
    /**
     * Null until the first matchesRom call; after that it is never reset.
     */
    private var romName: String? = null
    /**
     * Holds the output of the last getprop run. When EMUI is detected, the EMUI key was the last
     * one probed, so this is its value.
     */
    private var propValue: String? = null

    fun isEmui(): Boolean {
        MethodTrace.init(4529)
        val matchesRom = matchesRom("EMUI")
        MethodTrace.finish(4529)
        return matchesRom
    }

    fun emuiInfo(): RomInfo? {
        MethodTrace.init(4530)
        // The fallbacks to "" only matter if detection left a field null, for example when getprop
        // printed nothing.
        return (if (matchesRom("EMUI")) RomInfo(
            romName ?: "",
            propValue ?: ""
        ) else null).also {
            MethodTrace.finish(4530)
        }
    }

    fun isMiui(): Boolean {
        MethodTrace.init(4531)
        return matchesRom("MIUI").also {
            MethodTrace.finish(4531)
        }
    }

    fun isVivo(): Boolean {
        MethodTrace.init(4532)
        return matchesRom("VIVO").also {
            MethodTrace.finish(4532)
        }
    }

    fun isOppo(): Boolean {
        MethodTrace.init(4533)
        return matchesRom("OPPO").also  {
            MethodTrace.finish(4533)
        }
    }

    fun isSamsung(): Boolean {
        MethodTrace.init(4535)
        val matchesRom = matchesRom("SAMSUNG")
        MethodTrace.finish(4535)
        return matchesRom
    }

    @SuppressLint("DefaultLocale")
    fun matchesRom(rom: String): Boolean {
        MethodTrace.init(4537)
        // Cached path: once a name is stored, no further processes are spawned.
        romName?.let {
            return (it == rom).also {
                MethodTrace.finish(4537)
            }
        }
        // Order decides ties: a device that sets both the MIUI and EMUI properties is reported as
        // MIUI, since the first non-blank property wins.
        val checkName = when {
            getSystemProperty("ro.miui.ui.version.name").isNotBlank() -> {
                "MIUI"
            }
            getSystemProperty("ro.build.version.emui").isNotBlank() -> {
                "EMUI"
            }
            getSystemProperty("ro.build.version.opporom").isNotBlank() -> {
                "OPPO"
            }
            getSystemProperty("ro.vivo.os.version").isNotBlank() -> {
                "VIVO"
            }
            Build.DISPLAY.contains("FLYME", ignoreCase = true) -> {
                "FLYME"
            }
            Build.MANUFACTURER.contains("SAMSUNG", ignoreCase = true) -> {
                "SAMSUNG"
            }
            else -> {
                // Unrecognised vendors fall back to the upper-cased manufacturer, e.g. "Google"
                // becomes "GOOGLE", so matchesRom("GOOGLE") would be true.
                Build.MANUFACTURER.uppercase(Locale.getDefault())
            }
        }
        romName = checkName
        AppLog.log("OSHelper.checkName():$romName")
        return (romName == rom).also {
            MethodTrace.finish(4537)
        }
    }

    private fun getSystemProperty(key: String): String {
        MethodTrace.init(4540)
        var reader: BufferedReader? = null
        try {
            // Runs a separate shell process per key; only the first line of its output is read.
            val process = Runtime.getRuntime().exec("getprop $key")
            reader = BufferedReader(InputStreamReader(process.inputStream), 1024)
            // readLine returns null when the property is unset and produces no output; the return
            // below maps that to "".
            propValue = reader.readLine()
        } catch (e: IOException) {
            AppLog.log(e.message)
            // An IOException gives a blank value, so that check is skipped and the next one in
            // matchesRom is tried.
            propValue = ""
        } finally {
            CloseUtils.close(reader)
        }
        AppLog.log("OSHelper.checkVersion():$propValue")
        return (propValue ?: "").also {
            MethodTrace.finish(4540)
        }
    }
}
