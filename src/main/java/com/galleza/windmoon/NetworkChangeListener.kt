/*
 * Callback carrying a status string, two time values and download and upload bandwidth integers.
 */
package com.galleza.windmoon

interface NetworkChangeListener {
    fun onNetworkChanged(status: String, time1: Int, time2: Int, downloadBandwidth: Int, upBandwidth: Int)
}
