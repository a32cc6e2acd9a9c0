/*
 * Tracks wired headset state. In mode 0 a receiver for ACTION_HEADSET_PLUG stores the broadcast
 * state, switches the speakerphone on when unplugged and off when plugged, and calls an optional
 * listener. In any other mode no receiver is registered, and getHeadsetStatus reads the kernel
 * switch file each time. isInsert is static, so every instance and the static isHeadSetPlug share
 * the last value a receiver saw. release unregisters the receiver and turns the speakerphone off.
 */
package com.quavatro.meelivevideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.galleza.windmoon.removeOnDestinationChangedListener;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.io.FileNotFoundException;
import java.io.FileReader;

public class HeadsetDetector {

    public interface OnHeadSetDetectListener {
        int OnHeadSetDetect(int param);
    }
    private static final String TAG = "HeadsetDetector";
    Context mContext;
    OnHeadsetReceive onHeadsetReceive = null;
    /**
     * This per-instance read buffer is reused by every getHeadsetStatus call in file mode.
     */
    char buffer[] = new char[1024];
    private int mode = 0;

    private static final String HEADSET_STATE_PATH = "/sys/class/switch/h2w/state";
    private static int isInsert = 0;
    private OnHeadSetDetectListener mListener = null;

    /**
     * Only mode 0 keeps the Context and registers, so mContext stays null in other modes; the
     * receiver uses mContext to reach AudioManager.
     */
    public HeadsetDetector(Context mContext, int mode){
		removeOnDestinationChangedListener.kM(98453);
    	this.mode = mode;
    	if(mode == 0){
    		this.mContext = mContext;
	    	IntentFilter filter = new IntentFilter();
	    	onHeadsetReceive = new OnHeadsetReceive();
	    	filter.addAction(Intent.ACTION_HEADSET_PLUG);
	    	mContext.registerReceiver(onHeadsetReceive, filter);
    	}
		removeOnDestinationChangedListener.K0$XI(98453);
    }
    
   
    class OnHeadsetReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	removeOnDestinationChangedListener.kM(98443);
        	if(Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            	// A broadcast without a "state" extra changes nothing and does not reach the
            	// listener.
            	if(intent.hasExtra("state")){
            		//判断是否插入
    				isInsert = intent.getIntExtra("state", 0);
    				SDKToolkit.INKELOGE("ljc", "isInsert=" + isInsert);
    				AudioManager audiopath = (AudioManager) mContext
    						.getSystemService(Context.AUDIO_SERVICE);
    				if (audiopath != null) {
    					try {
    						// The speakerphone is on only when state is 0: an unplug (0) turns it
    						// on, and a plug (1) turns it off.
    						audiopath.setSpeakerphoneOn(isInsert == 0);
    					} catch (Exception e) {
    						SDKToolkit.INKELOGE("ljc", "isInsert=" + isInsert);
    					}
    				}
            		if(mListener != null)
            		{
            			// The listener's int return value is ignored.
            			mListener.OnHeadSetDetect(isInsert);
            		}
            	}
            }
			removeOnDestinationChangedListener.K0$XI(98443);
        }  
	}
    
	public static int isHeadSetPlug(){
		return isInsert;
	}
    
	public void setOnHeadSetDetectListener(OnHeadSetDetectListener listener){
		mListener = listener;
	}
    
    /**
     * Mode 0 returns the cached broadcast value, which is 0 until a broadcast arrives. Other modes
     * read the file and return 0 if it is missing or unparsable.
     */
    public int getHeadsetStatus(){
		removeOnDestinationChangedListener.kM(98455);
    	int headsetPlugState = 0;
    	if(mode == 0){
    		headsetPlugState = isInsert;
			removeOnDestinationChangedListener.K0$XI(98455);
    		return headsetPlugState;
    	}
    	
    	try {  
	        FileReader file = new FileReader(HEADSET_STATE_PATH);  
	        // The file holds text such as "1\n", which is trimmed and parsed to 1. An empty file
	        // makes len -1, so the String constructor throws, the exception is caught, and the
	        // result is 0.
	        int len = file.read(buffer, 0, 1024);  
	        file.close();  
	        headsetPlugState = Integer.valueOf((new String(buffer, 0, len).trim()));      
	    } 
	    catch (FileNotFoundException e) {  
	    	SDKToolkit.INKELOGE("ljc", "This kernel does not have wired headset support");  
	    }  
	    catch (Exception e) {  
	    	SDKToolkit.INKELOGE("ljc", "Exception" + e.toString());  
	    }
        
		removeOnDestinationChangedListener.K0$XI(98455);
        return headsetPlugState;
    }
    
    public void release(Context context){
		removeOnDestinationChangedListener.kM(98456);
    	SDKToolkit.INKELOGE("ljc", "HeadsetDetector release");
    	// The receiver is null in non-zero modes or after an earlier release, so unregistering is
    	// skipped. unregisterReceiver expects the Context the receiver was registered on.
    	if (onHeadsetReceive != null) {
    		context.unregisterReceiver(onHeadsetReceive);
    	}
    	onHeadsetReceive = null;
    	AudioManager audiopath = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    	audiopath.setSpeakerphoneOn(false);
		removeOnDestinationChangedListener.K0$XI(98456);
    }

	/**
	 * Only state exactly 1 counts as inserted; any other value from the broadcast reads as false.
	 */
	public boolean isHeadsetInsert(){
		return isInsert == 1;
	}
   
}
