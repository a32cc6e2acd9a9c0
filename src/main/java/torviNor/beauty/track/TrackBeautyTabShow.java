/*
 * Visit-type event "beauty_tab_show", uncached and unsampled, carrying a tab type and live id that
 * stay empty until set.
 */
package torviNor.beauty.track;

import com.galleza.windmoon.TrackEvent;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 *美颜tab展示的埋点事件
 */
@TrackEvent(name = "beauty_tab_show", type = LogType.Visit, cacheable = false, sampled = false)
public class TrackBeautyTabShow implements ProguardKeep {
    public String type = "";
    public String live_id = "";
}
