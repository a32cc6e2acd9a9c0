/*
 * Config response holding the mpc entry, the ConfigRequest default key.
 */
package com.wellara.tracker.request

import com.quavatro.ingkee.base.utils.ProguardKeep

class ConfigResult(val mpc: Mpc) : ProguardKeep {

}
