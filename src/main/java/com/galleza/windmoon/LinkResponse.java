/*
 * Gson model for a response whose data object carries one link string.
 */
package com.galleza.windmoon;

import com.google.gson.annotations.SerializedName;

public class LinkResponse extends com.quavatro.ingkee.common.plugin.model.BaseModel {
    @SerializedName("data")
    public DataBody data;

    public class DataBody {
        @SerializedName("link")
        public String link;
    }
}
