/*
 * Holds a single log id. The no-argument constructor sets it to empty.
 */
package com.galleza.soulmatch.base

import com.quavatro.ingkee.base.utils.ProguardKeep

class RequestLogIdBean(val logid : String): ProguardKeep {
    constructor() : this("")
}
