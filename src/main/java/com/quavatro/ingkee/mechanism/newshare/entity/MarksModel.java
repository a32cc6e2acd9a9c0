package com.quavatro.ingkee.mechanism.newshare.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/** The mark icon the share panel shows on one platform's item. */
public class MarksModel implements ProguardKeep {
    public String platform;
    public String icon;
}
