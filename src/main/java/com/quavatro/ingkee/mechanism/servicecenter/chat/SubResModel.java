/*
 * Serializable holder for the nested sub_res block of FavorChatModel, filled either by a JSON
 * deserializer through the empty constructor or directly through the six-argument one.
 */
package com.quavatro.ingkee.mechanism.servicecenter.chat;

import com.galleza.windmoon.MethodTrace;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubResModel implements Serializable {

    public String from;

    public String uid;

    public String gif_url;

    public String feed_id;

    /**
     * These annotations give the same keys as the field names, so renaming a Java field here
     * leaves its JSON key unchanged.
     */
    @SerializedName("bundle")
    public int bundle;
    @SerializedName("channel")
    public int channel;
    @SerializedName("bundle_effect_id")
    public int bundle_effect_id;

    public SubResModel() {
    }

    /**
     * from is not among the parameters and stays null.
     */
    public SubResModel(String feed_id, String gif_url, String uid, int bundle, int channel, int bundle_effect_id) {
        this.feed_id = feed_id;
        this.gif_url = gif_url;
        this.uid = uid;
        this.bundle = bundle;
        this.channel = channel;
        this.bundle_effect_id = bundle_effect_id;
    }

    @Override
    public String toString() {
        MethodTrace.enter(101553);
        // Only four fields appear in the text; bundle, channel and bundle_effect_id are left out.
        String str = "SubResModel:feed_id=" + this.feed_id + ", gif_url=" + this.gif_url + ", uid=" + this.uid + ", from=" + this.from;
        MethodTrace.exit(101553);
        return str;
    }
}
