/*
 * Checks in the background whether the device looks like an emulator by reading system properties
 * with getprop, and logs only a positive result. Two checks are merged on the io scheduler: one
 * compares three build properties with x86, the other compares the Wi-Fi interface name with eth0
 * or eth1. Each check emits at most one true and otherwise completes empty, so nothing is logged
 * on a device that passes both.
 */
package com.galleza.windmoon

import com.quavatro.ingkee.network.http.DefaultSubscriber
import java.io.InputStreamReader
import rx.Observable
import rx.schedulers.Schedulers

object EmulatorDetector {
    fun checkEmulator() {
        CallProbe.enter(94538)
        // Nothing is returned to the caller; the log line is the only outcome, and errors go to
        // DefaultSubscriber with the given message.
        Observable
                .merge(checkDeviceProps(), checkWifiInterface())
                .subscribeOn(Schedulers.io())
                .filter { it }
                .doOnNext {
                    AppLog.log("EmulatorUtils.emulator():$it")
                }
                .subscribe(DefaultSubscriber("emulator request error."))
            CallProbe.exit(94538)
    }

    // reads an Android system property through the getprop tool
    private fun getSystemProperty(key: String): String {
        CallProbe.enter(94543)
        val process = Runtime.getRuntime().exec("getprop $key")
        // A non-zero exit status gives an empty string, which equals none of the values the checks
        // compare against.
        if (process.waitFor() != 0) {
            CallProbe.exit(94543)
            return ""
        }

        // getprop ends its output with a line break
        val value = InputStreamReader(process.inputStream).readText().trim()

        CallProbe.exit(94543)
        return value
    }

    private fun checkDeviceProps(): Observable<Boolean> {
        CallProbe.enter(94540)
        // Emits a single true as soon as any of the three properties reads x86.
        val returnValue = Observable.from(arrayOf("ro.product.device", "ro.build.product", "ro.arch"))
                .observeOn(Schedulers.io())
                .map { getSystemProperty(it) }
                .map {
                    AppLog.log("EmulatorUtils.isX86arch():$it")
                    "x86" == it
                }
                .takeFirst { it }
        CallProbe.exit(94540)
        return returnValue
    }

    private fun checkWifiInterface(): Observable<Boolean> {
        CallProbe.enter(94541)
        val returnValue = Observable
                .just("wifi.interface")
                .observeOn(Schedulers.io())
                .map { getSystemProperty(it) }
                .map {
                    AppLog.log("EmulatorUtils.isEthNet():$it")
                    "eth0" == it || "eth1" == it
                }
                .takeFirst { it }
        CallProbe.exit(94541)
        return returnValue
    }
}
