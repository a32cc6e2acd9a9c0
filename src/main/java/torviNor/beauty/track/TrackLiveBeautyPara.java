/*
 * Click-type event "live_beauty_para", uncached and unsampled, with three string fields that start
 * empty: is_new, para and filter.
 */
package torviNor.beauty.track;

import com.galleza.windmoon.TrackEvent;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@TrackEvent(
        name = "live_beauty_para", type = LogType.Click, cacheable = false, sampled = false)
public class TrackLiveBeautyPara implements ProguardKeep {
    public String is_new = "";
    public String para = "";
    public String filter = "";
}
