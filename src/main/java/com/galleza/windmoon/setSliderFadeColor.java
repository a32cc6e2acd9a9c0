/*
 * Gson model extending BaseModel: the JSON "data" object maps to DataBody, and its "title" string
 * maps to title.
 */
package com.galleza.windmoon;

import com.google.gson.annotations.SerializedName;

public class setSliderFadeColor extends com.quavatro.ingkee.common.plugin.model.BaseModel {

  @SerializedName("data")
  public DataBody data;

  public class DataBody {
    @SerializedName("title")
    public String title;
  }
}
