/*
 * Gson model for a share response whose "data" object is a ShareInfo. It holds image, message,
 * extra, title, subtitle, url, type, a list of platform names, and nested "infos" entries of the
 * same shape. WECHAT and MOMENTS are static, so Gson's default exclusion of static fields keeps
 * them out of the JSON. They are set once in the static initializer.
 */
package com.galleza.windmoon;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ShareResponse
{
    @SerializedName("data")
    public ShareInfo data;
    
    public static class ShareInfo
    {
        public static String WECHAT;
        public static String MOMENTS;
        @SerializedName("image")
        public String image;
        /**
         * Recursive, so each nested ShareInfo can carry its own infos list.
         */
        @SerializedName("infos")
        public List<ShareInfo> infos;
        @SerializedName("msg")
        public String msg;
        @SerializedName("extra")
        public String extra;
        /**
         * The JSON key is the singular "platform", but it maps to a list of strings.
         */
        @SerializedName("platform")
        public ArrayList<String> platforms;
        @SerializedName("type")
        public String type;
        @SerializedName("subtitle")
        public String subtitle;
        @SerializedName("title")
        public String title;
        @SerializedName("url")
        public String url;
        
        static {
            ShareInfo.MOMENTS = "moments";
            ShareInfo.WECHAT = "wechat";
        }
    }

    /** One entry of a share's list (SharePayload.shareItems), with ShareInfo's fields. */
    public static class ShareItem extends ShareInfo {
    }
}
