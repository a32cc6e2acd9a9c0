/*
 * Request body naming the app, SDK version, and the requested config keys.
 */
package com.wellara.tracker.request

import com.quavatro.ingkee.base.utils.ProguardKeep

class ConfigRequest(val app_name: String, val sdk_version: String, val key: Array<String> = arrayOf("mpc")) : ProguardKeep {

}
