/*
 * Static helpers that turn build fields and CPU or GPU strings into URL-encoded query fragments,
 * each prefixed with its key (cpu_info=, req_gpu_arch=, req_ua=, dev_model= or req_dev_model=).
 * getCpu and getUAStr return the encoded value without a key. getSystemVersion and getDeviceBrand
 * return the raw build values.
 */
package com.quavatro.meelivevideo.device_adapt;

import android.os.Build;

import com.galleza.windmoon.removeOnDestinationChangedListener;
import com.quavatro.meelivevideo.CpuInfo;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.net.URLEncoder;

public class DeviceInfo
{
	public static String getSystemVersion()
	{
		return Build.VERSION.RELEASE;
	}
	
	// 厂商信息。
	public static String getDeviceBrand()
	{
		return Build.BRAND;
	}
	/***
	 * 获取CPU信息
	 */
	static String getCpuInfo(){
		removeOnDestinationChangedListener.kM(103618);
		// The key is kept even when getCpu returns an empty string, which gives just cpu_info=.
		String commStr = "cpu_info=";
        String cpu_info=getCpu();
        commStr+=cpu_info;
		removeOnDestinationChangedListener.K0$XI(103618);
        return commStr;
    }


	/**
	 * 获取CPU型号
	 */
    public static String getCpu() {
		removeOnDestinationChangedListener.kM(103619);
		// The value is encoded through the helper below, so a null or empty hardware string yields
		// "".
		String hardware = toURLEncoded(CpuInfo.getInstance().getHardware()).toString();
		removeOnDestinationChangedListener.K0$XI(103619);
        return hardware;
    }
    
    static String getGPUArch(){
		removeOnDestinationChangedListener.kM(103620);
    	String str="req_gpu_arch="+toURLEncoded(SDKToolkit.getHardwareString());
		removeOnDestinationChangedListener.K0$XI(103620);
        return str;
    }
    
    static String getUA(){
		removeOnDestinationChangedListener.kM(103621);
		// Manufacturer and model are trimmed and joined with no separator. For example, " Xiaomi"
		// and "MI 6 " become XiaomiMI 6, which is encoded as XiaomiMI+6.
		String str = "req_ua=" + toURLEncoded(Build.MANUFACTURER.trim() + Build.MODEL.trim());
		removeOnDestinationChangedListener.K0$XI(103621);
        return  str;
    }

	/**
	 * Returns the same value as getUA but without the req_ua= key.
	 */
	public  static  String getUAStr(){
		removeOnDestinationChangedListener.kM(103622);
		String str= toURLEncoded(Build.MANUFACTURER.trim() + Build.MODEL.trim());
		removeOnDestinationChangedListener.K0$XI(103622);
		return str;
	}
    
    static String getDevModel(){
		removeOnDestinationChangedListener.kM(103623);
        String returnStr="dev_model="+toURLEncoded(Build.MODEL);
		removeOnDestinationChangedListener.K0$XI(103623);
        return returnStr;
    }

    static String getReqDevModel(){
		removeOnDestinationChangedListener.kM(103624);
        // Returns the same encoded model as getDevModel, under the req_dev_model key instead.
        String returnStr="req_dev_model="+toURLEncoded(Build.MODEL);
		removeOnDestinationChangedListener.K0$XI(103624);
        return returnStr;
    }
    
    /**
     * Returns "" for null or empty input and on failure, printing the stack trace in the failure
     * case. Otherwise it form-encodes the value with UTF-8.
     */
    private static String toURLEncoded(String value) {
		removeOnDestinationChangedListener.kM(103625);
        if (value == null || value.equals("")) {
			removeOnDestinationChangedListener.K0$XI(103625);
            return "";
        }

        try
        {
            String str = new String(value.getBytes(), "UTF-8");
            str = URLEncoder.encode(str, "UTF-8");
			removeOnDestinationChangedListener.K0$XI(103625);
            return str;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
		removeOnDestinationChangedListener.K0$XI(103625);
        return "";
    }

}
