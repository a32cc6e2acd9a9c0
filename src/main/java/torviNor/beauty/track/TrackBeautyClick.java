/*
 * Click event "beauty_click", logged uncached and unsampled. Its fields start as empty strings,
 * and AdvancedTab fills them, with a JSON summary in para.
 */
package torviNor.beauty.track;

import com.galleza.windmoon.TrackEvent;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@TrackEvent(name = "beauty_click",
        type = LogType.Click,
        cacheable = false,
        sampled = false)
public class TrackBeautyClick implements ProguardKeep {
    public String type = "";
    public String living = "";
    public String live_id = "";
    public String para = "";
}
