package com.galleza.host;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.tracker.annotation.Track;
import com.quavatro.ingkee.tracker.model.LogType;

/**
 * Logged as the "change_host" action event, with isRealTime false.
 */
@Track(md_eid = "change_host", md_etype = LogType.Action, isRealTime = false)
public class ChangeHostData implements ProguardKeep {

    private String originUrl;

    private String replacedUrl;

    /**
     * Holds one host change: the URL before and after replacement. Neither argument is checked, so
     * both may be null.
     */
    public ChangeHostData(String originUrl, String replacedUrl) {
        this.originUrl = originUrl;
        this.replacedUrl = replacedUrl;
    }

    /**
     * Getter for property 'originUrl'.
     *
     * @return Value for property 'originUrl'.
     */
    public String getOriginUrl() {
        return originUrl;
    }

    /**
     * Setter for property 'originUrl'.
     *
     * @param originUrl Value to set for property 'originUrl'.
     */
    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    /**
     * Getter for property 'replacedUrl'.
     *
     * @return Value for property 'replacedUrl'.
     */
    public String getReplacedUrl() {
        return replacedUrl;
    }

    /**
     * Setter for property 'replacedUrl'.
     *
     * @param replacedUrl Value to set for property 'replacedUrl'.
     */
    public void setReplacedUrl(String replacedUrl) {
        this.replacedUrl = replacedUrl;
    }
}
