/*
 * Holder tagged "home_tab_visit" with LogType.Visit; tab_key, city and gender are public strings
 * starting empty, matching the fields of the hall_tab_visit holder.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "home_tab_visit",
        linkModel$isDebugBuild = LogType.Visit,
        isDebugBuild = false,
        linkHelper = false)
public class TrackHomeTabVisit implements ProguardKeep {
    public String tab_key = "";
    public String city = "";
    public String gender = "";
}
