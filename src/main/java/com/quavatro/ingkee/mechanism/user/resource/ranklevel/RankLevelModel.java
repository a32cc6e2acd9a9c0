/*
 * A serializable description of one rank level, whose three public fields Gson fills from the JSON
 * keys level, glk and blk; toString renders them for logs, between paired MethodTracer enter and
 * exit calls.
 */
package com.quavatro.ingkee.mechanism.user.resource.ranklevel;

import com.galleza.windmoon.MethodTracer;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RankLevelModel implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("level")
    public int level;//等级
    @SerializedName("glk")
    public String glk;
    @SerializedName("blk")
    public String blk;

    @Override
    public String toString() {
        MethodTracer.enter(94470);
        // For level 3 with both strings null, the result is RankLevelModel [level=3, glk=null,
        // blk=null].
        StringBuilder sb = new StringBuilder();
        sb.append("RankLevelModel [");
        sb.append("level=");
        sb.append(this.level);
        sb.append(", glk=");
        sb.append(this.glk);
        sb.append(", blk=");
        sb.append(this.blk);
        sb.append("]");
        String result = sb.toString();
        MethodTracer.exit(94470);
        return result;
    }
}
