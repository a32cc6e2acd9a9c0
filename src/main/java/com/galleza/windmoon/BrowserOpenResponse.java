/*
 * Gson model whose "data" object carries an is_browser_open flag and a url, alongside
 * BaseResponse's fields.
 */
package com.galleza.windmoon;

import com.google.gson.annotations.SerializedName;

public class BrowserOpenResponse extends BaseResponse
{
    @SerializedName("data")
    public PayloadData data;
    
    public static class PayloadData
    {
        @SerializedName("is_browser_open")
        public boolean browserOpen;
        @SerializedName("url")
        public String url;
    }
}
