package com.galleza.soulmatch.track

import com.quavatro.ingkee.base.utils.ProguardKeep

/** Base of the activity dialog's tracks: the uid of the user the dialog was shown to. */
open class ActivityDialogTrack(var uid: Int) : ProguardKeep
