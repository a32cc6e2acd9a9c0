package com.quavatro.ingkee.mechanism.newshare.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/** The share title block of the tips request. Kept whole (persisted as JSON); none of its fields is read here. */
public class ShareTitleBlockModel implements ProguardKeep {
}
