package com.quavatro.ingkee.mechanism.newshare.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/** One cover tag of the tips request. Kept whole (persisted as JSON); none of its fields is read here. */
public class LiveTagModel implements ProguardKeep {
}
