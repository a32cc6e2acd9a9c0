/*
 * Records the rec_card_press Click event: the tab, the city and gender shown with a recommended
 * host, and the host's position. All are strings that default to empty.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "rec_card_press", linkHelper = false, isDebugBuild = false, logType = LogType.Click)
public class TrackRecCardPress implements ProguardKeep {
    public String tab_key = "";//分类信息
    public String city = "";//主播被推荐时展示的城市
    public String gender = "";//主播被推荐时展示的性别: male, female
    public String pos = "";//主播序号
}
