package com.galleza.soulmatch.bean;

import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.base.utils.ProguardKeep;

/** The server's share texts of the voice card pages: the home page's and the personal page's, for WeChat and QZone. */
public class ShareInfoResult implements ProguardKeep {
    @SerializedName("data")
    public Data mData;

    public static class Data implements ProguardKeep {
        @SerializedName("home")
        public Page mHomeData;
        @SerializedName("personal")
        public Page mPersonalData;
    }

    public static class Page implements ProguardKeep {
        @SerializedName("wx")
        public ShareInfoBean mWxInfo;
        @SerializedName("space")
        public ShareInfoBean mSpaceInfo;
    }
}
