/*
 * Holds the camera and codec settings that a video pipeline reads: preview size, preview pixel
 * format, a frame-rate range, and flags for hardware encoding, hardware decoding and beauty. The
 * constructor fills in defaults and then overrides some of them from a fixed table keyed on the
 * CPU description string. SetAdaptParams can later overwrite the size, the format and the three
 * flags with values from a server reply, and after that AdaptSetted reports true. getInstance
 * lazily creates one shared object, and callers read its public fields directly or through
 * GetPreviewWH.
 */
package com.quavatro.meelivevideo.device_adapt;

import android.graphics.ImageFormat;
import android.os.Build;

import com.galleza.windmoon.removeOnDestinationChangedListener;
import com.quavatro.meelivevideo.CpuInfo;
import com.quavatro.meelivevideo.Log;
import com.quavatro.meelivevideo.ServerAdaptParams;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

public class AdaptFeature
{

	private static final String TAG="AdaptFeature";
	private static AdaptFeature instance;
	
	/**
	 * Becomes true only when SetAdaptParams runs to its end. The early returns on a server error
	 * or missing info leave it false, and nothing in this class sets it back to false.
	 */
	private boolean paramsSetOK;

	/**
	 * Codes for the server's preview_size field. SetAdaptParams tests only for
	 * PREVIEW_SIZE_1280_720, so 0 and any unknown value both give 640x480.
	 */
	public final static int PREVIEW_SIZE_640_480=0;
	public final static int PREVIEW_SIZE_1280_720=1;

	/**
	 * Codes for the server's color_format field. Only COLOR_FORMATE_YV12 is tested, so NV21, NV12
	 * and any unknown code all map to ImageFormat.NV21.
	 */
	public final static int COLOR_FORMATE_NV21 = 0;
	public final static int COLOR_FORMATE_YV12 = 1;
	public final static int COLOR_FORMATE_NV12 = 2;
	
    /**
     * Starts from 1280x720, NV21, hardware encoder on, decoder off, beauty on and a 20000 to 24000
     * frame-rate range, then applies at most one table override. A CPU string that matches no
     * entry keeps all of the defaults.
     */
    public AdaptFeature()
    {
    	
    	removeOnDestinationChangedListener.kM(103577);
	    paramsSetOK=false;
	   
	    mPreview_height=720;
	    mPreview_width=1280;
	    
        mHardware_encoder_enable=true;
        mHardware_decoder_enable=false;
        mBeauty_enable=true;
        
	    mFrame_rate_max=24000;
	    mFrame_rate_min=20000;
	    mPreview_format=ImageFormat.NV21;
	    
        mDeviceMode=null;
        mDeviceMode=Build.MODEL;
        // The string is compared with equals, so it must be non-null and must match an entry
        // exactly, including case, punctuation and the architecture prefix.
        String device_info=(CpuInfo.getInstance()).getInfomation();
        SDKToolkit.INKELOGE("ljc", String.format("---mode:%s.info:%s", mDeviceMode,device_info));
        
        // Only some entries change anything beyond the defaults. MT6753, MT6795, APQ8084,
        // SMDK4x12, MT6582, Leadcore Innopower and hi6210sft switch to 640x480. This entry and
        // hi6210sft turn the hardware encoder off, and hi6210sft also changes the format. Every
        // other entry restates the defaults.
        if (device_info.equals("AArch64_638_Qualcomm Technologies, Inc MSM8996pro"))
        {
        	mHardware_encoder_enable=false;
        	mBeauty_enable=true;
    	    mPreview_height=720;
    	    mPreview_width=1280;
        }
        else if (device_info.equals("AArch64_638_Qualcomm Technologies, Inc MSM8953"))
        {
        	mBeauty_enable=true;
    	    mPreview_height=720;
    	    mPreview_width=1280;
        }
        else if (device_info.equals("AArch64_638_Hisilicon Kirin 935"))
        {
        	mBeauty_enable=true;
    	    mPreview_height=720;
    	    mPreview_width=1280;
        }
        else if (device_info.equals("AArch64_638_Hisilicon Kirin 950"))
        {
        	mPreview_height=720;
        	mPreview_width=1280;
        	mBeauty_enable=true;
        	
        }
        else if(device_info.equals("AArch64_638_MT6735"))
        {
        	mBeauty_enable=true;
    	    mPreview_height=720;
    	    mPreview_width=1280;
        }
        else if(device_info.equals("AArch64_638_MT6753"))
        {
        	Log.e(TAG, "LYN------special Hardware deceted");
        	mBeauty_enable=true;
        	
    	    mPreview_height=480;
    	    mPreview_width=640;
        }
        else if(device_info.equals("AArch64_638_MT6755"))
        {
        	mPreview_height=720;
        	mPreview_width=1280;
        	mBeauty_enable=true;
        }
        else if (device_info.equals("AArch64_638_MT6795"))
        {
        	mBeauty_enable=true;
    	    mPreview_height=480;
    	    mPreview_width=640;
        }
        else if (device_info.equals("AArch64_638_MT6795T"))
        {
        	mPreview_height=720;
        	mPreview_width=1280;
        	mBeauty_enable=true;
        }
        else if (device_info.equals("AArch64_638_Qualcomm Technologies, Inc MSM8916"))
        {
        	mBeauty_enable=true;
    	    mPreview_height=720;
    	    mPreview_width=1280;
        }
        else if (device_info.equals("AArch64_638_Qualcomm Technologies, Inc MSM8939"))
        {
        	mBeauty_enable=true;
    	    mPreview_height=720;
    	    mPreview_width=1280;
        }
        else if (device_info.equals("AArch64_638_Qualcomm Technologies, Inc MSM8976"))
        {
        	mBeauty_enable=true;
    	    mPreview_height=720;
    	    mPreview_width=1280;
        }
        else if (device_info.equals("AArch64_638_Qualcomm Technologies, Inc. MSM8992"))
        {
        	mBeauty_enable=true;
    	    mPreview_height=720;
    	    mPreview_width=1280;
        }
        else if (device_info.equals("AArch64_638_Qualcomm Technologies, Inc MSM8992"))
        {
        	Log.e(TAG, "LYN--------------chuizi");
        	mBeauty_enable=true;
        	mPreview_height=720;
    	    mPreview_width=1280;
        }
        else if(device_info.equals("ARMv7_639_Kirin925"))
        {
        	mPreview_height=720;
        	mPreview_width=1280;
        	mBeauty_enable=true;
        }
        else if(device_info.equals("ARMv7_639_MT6732"))
        {
        	mBeauty_enable=true;
    	    mPreview_height=720;
    	    mPreview_width=1280;
        }
        else if(device_info.equals("ARMv7_639_MT6752"))
        {
        	mBeauty_enable=true;
    	    mPreview_height=720;
    	    mPreview_width=1280;
        }
        else if(device_info.equals("ARMv7_639_Qualcomm APQ8084"))
        {
    	    mPreview_height=480;
    	    mPreview_width=640;
    	    mBeauty_enable=true;
        }
        else if(device_info.equals("ARMv7_639_Qualcomm MSM8974PRO-AC"))
        {
        	mBeauty_enable=true;
    	    mPreview_height=720;
    	    mPreview_width=1280;
        }
        else if(device_info.equals("ARMv7_639_Qualcomm Technologies, Inc MSM8916"))
        {
        	mBeauty_enable=true;
    	    mPreview_height=720;
    	    mPreview_width=1280;
        }
        else if(device_info.equals("ARMv7_639_Qualcomm Technologies, Inc MSM8939"))
        {
    	    mPreview_height=720;
    	    mPreview_width=1280;
    	    mBeauty_enable=true;
        }
        else if(device_info.equals("ARMv7_639_SMDK4x12"))
        {
        	mBeauty_enable=true;
    	    mPreview_height=480;
    	    mPreview_width=640;
        }
        else if(device_info.equals("ARMv7_639_MT6582"))
        {
        	mBeauty_enable=true;
    	    mPreview_height=480;
    	    mPreview_width=640;
    	    mHardware_encoder_enable=true;
        }
        else if(device_info.equals("AArch64_638_MT6797T"))
        {
        	mBeauty_enable=true;
    	    mPreview_height=720;
    	    mPreview_width=1280;
    	    mHardware_encoder_enable=true;
        }
        else if(device_info.equals("AArch64_638_MT6797"))
        {
        	mBeauty_enable=true;
    	    mPreview_height=720;
    	    mPreview_width=1280;
    	    mHardware_encoder_enable=true;
        }
        else if(device_info.equals("ARMv7_639_Leadcore Innopower"))
        {
        	mBeauty_enable=true;
    	    mPreview_height=480;
    	    mPreview_width=640;
        	mHardware_encoder_enable=true;
        }
        else if(device_info.equals("ARMv7_639_MT6595"))
        {
        	mBeauty_enable=true;
    	    mPreview_height=720;
    	    mPreview_width=1280;
        	mHardware_encoder_enable=true;
        }
        else if(device_info.equals("AArch64_638_hi6210sft"))
        {
        	mBeauty_enable=true;
    	    mPreview_height=480;
    	    mPreview_width=640;
    	    // This is the same format value that SetAdaptParams uses for COLOR_FORMATE_YV12. It
    	    // replaces the NV21 default for this CPU only.
    	    mPreview_format = 0x32315659;
    	    mHardware_encoder_enable=false; 	    
        }
        removeOnDestinationChangedListener.K0$XI(103577);
        
    }
    
    /**
     * Locks on the class so that concurrent first calls build only one instance, which means the
     * device table runs once for the shared object. The public constructor can still make separate
     * instances.
     */
    public static AdaptFeature getInstance(){
        synchronized (AdaptFeature.class){
			removeOnDestinationChangedListener.kM(103572);
            if(instance==null) {
                instance=new AdaptFeature(); 
                Log.e(TAG, "LYN------new");
                }
			removeOnDestinationChangedListener.K0$XI(103572);
            return instance;
        }
    }
    
    /**
     * Stays false until a call to SetAdaptParams gets past both early returns, so a true result
     * means the server values have replaced the table values.
     */
    public boolean AdaptSetted(){return paramsSetOK;}
    
    public int mPreview_height;
    public int mPreview_width;
    public boolean mHardware_encoder_enable;
    public boolean mHardware_decoder_enable;
	public boolean mBeauty_enable;
    public int mFrame_rate_max;
    public int mFrame_rate_min;
    public int mPreview_format;
    private String mDeviceMode;
    
	/**
	 * Returns the width first, for example {1280, 720} for the defaults. Each call allocates a new
	 * array, so changing the array does not change the fields.
	 */
	public int[] GetPreviewWH()
	{
		return new int[]{mPreview_width,mPreview_height};
	}
    
    /**
     * Overwrites the size, the format, and the beauty and hardware codec flags from the server
     * reply, but leaves the frame-rate range untouched. adaptpamam must be non-null. Each return
     * first makes the closing call with the same number used on entry.
     */
    public void SetAdaptParams(ServerAdaptParams adaptpamam)
    {
		removeOnDestinationChangedListener.kM(103576);
    	int dm_error = adaptpamam.getDm_error();
    	// A nonzero server error leaves every field, including paramsSetOK, as it was.
    	if (dm_error!=0)
    	{ 
    		SDKToolkit.INKELOGE("AdaptFeature", "GetAdaptFeatureFromServer error "+dm_error);
			removeOnDestinationChangedListener.K0$XI(103576);
    		return;
    		}
    	
    	ServerAdaptParams.CpuInfo cpuinfo = adaptpamam.getInfo();
    	if (cpuinfo==null)
		{
			removeOnDestinationChangedListener.K0$XI(103576);
			return;
		}
    	
    	// For example, preview_size 1 gives 1280x720, while 0 or an unknown value such as 7 gives
    	// 640x480.
    	if (cpuinfo.getPreview_size() != PREVIEW_SIZE_1280_720)
    	{
    		mPreview_height = 480;
    		mPreview_width = 640;
    	}
    	else
    	{
    		mPreview_height = 720;
    		mPreview_width = 1280;
    	}
    	
    	// For example, color_format 1 gives the YV12 value below, while 0, 2 (NV12) or any other
    	// value gives NV21.
    	if (cpuinfo.getColor_format()!=COLOR_FORMATE_YV12)
    	{
    		mPreview_format =  ImageFormat.NV21;
    	}
    	else
    	{
    		mPreview_format =  0x32315659;
    	}
    	
    	// Each flag treats 0 as off and any nonzero value as on, so a value of 2 also enables it.
    	if (cpuinfo.getBeauty_flag()==0) mBeauty_enable = false; 
    	else mBeauty_enable = true;
    	
    	if (cpuinfo.getHw_encoder_flag()==0)
    	{
    		mHardware_encoder_enable = false;
    	}
    	else
    	{
    		mHardware_encoder_enable = true;
    	}
    	
    	if (cpuinfo.getHw_decoder_flag()==0)
    	{
    		mHardware_decoder_enable = false;
    	}
    	else
    	{
    		mHardware_decoder_enable = true;
    	}
    	paramsSetOK = true;
        
		removeOnDestinationChangedListener.K0$XI(103576);
    }
}
