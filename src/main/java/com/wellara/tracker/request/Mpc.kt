/*
 * Carries the single integer switch value of the mpc entry.
 */
package com.wellara.tracker.request

import com.quavatro.ingkee.base.utils.ProguardKeep

class Mpc(val switch: Int) : ProguardKeep
