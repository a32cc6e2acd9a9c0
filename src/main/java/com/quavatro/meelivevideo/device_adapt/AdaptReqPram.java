/*
 * Builds the GET URL for the server query by appending the URL-encoded device model, the hardware
 * name and a fixed min_sdk_ver=1 to a base address.
 */
package com.quavatro.meelivevideo.device_adapt;

import android.os.Build;

import com.galleza.windmoon.removeOnDestinationChangedListener;

import java.net.URLEncoder;

public class AdaptReqPram
{
	private  String REQUEST_URL="http://service.example/api/sdk/info?";
    public String getRequestUrl(){
		removeOnDestinationChangedListener.kM(103593);
        String reqUrl="";
        String devModel=getDevModel();

        String cpuInfo=getCpuInfo();

        // For example, model "Mi 5" and hardware "qcom" give the base address followed by
        // dev_model=Mi+5&cpu_info=qcom&min_sdk_ver=1. A null or empty value still keeps its key,
        // with nothing after the equals sign.
        reqUrl=REQUEST_URL+devModel+"&"+cpuInfo+"&min_sdk_ver=1";

		removeOnDestinationChangedListener.K0$XI(103593);
        return  reqUrl;
    }

    private String getCpuInfo(){
		removeOnDestinationChangedListener.kM(103596);
        String returnStr="";
        String cpuName = Build.HARDWARE;
        returnStr+="cpu_info="+toURLEncoded(cpuName);

		removeOnDestinationChangedListener.K0$XI(103596);
        return returnStr;
    }

    private String getDevModel(){
		removeOnDestinationChangedListener.kM(103598);
        String returnStr="";
        String dev_model = Build.MODEL;
        returnStr+="dev_model="+toURLEncoded(dev_model);
		removeOnDestinationChangedListener.K0$XI(103598);
        return returnStr;
    }
    /**
     * Returns "" for null, for empty input and on any encoding exception. Otherwise it returns
     * URLEncoder's form encoding, so spaces become + and commas become %2C.
     */
    private String toURLEncoded(String value) {
		removeOnDestinationChangedListener.kM(103602);
        if (value == null || value.equals("")) {
			removeOnDestinationChangedListener.K0$XI(103602);
            return "";
        }

        try
        {
            String str = new String(value.getBytes(), "UTF-8");
            str = URLEncoder.encode(str, "UTF-8");
			removeOnDestinationChangedListener.K0$XI(103602);
            return str;
        }
        catch (Exception e)
        {
        }
		removeOnDestinationChangedListener.K0$XI(103602);
        return "";
    }

}
