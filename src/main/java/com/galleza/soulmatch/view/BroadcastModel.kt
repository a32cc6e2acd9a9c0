/*
 * Base for broadcast payloads; subclasses choose which uid compareUid returns.
 */
package com.galleza.soulmatch.view

import com.quavatro.ingkee.base.utils.ProguardKeep

abstract class BroadcastModel : ProguardKeep {
    abstract fun compareUid(): Int
}
