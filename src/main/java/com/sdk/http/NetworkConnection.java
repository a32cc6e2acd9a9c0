/*
 * Opens an HttpURLConnection to a URL over a cellular network. If a network has already been
 * obtained and no rebind is pending, the constructor opens the connection on it at once; otherwise
 * it requests a cellular network with internet capability, and the callback stores that network in
 * shared static state and opens the connection asynchronously. awaitConnection then waits up to
 * two seconds for the connection to appear.
 */
package com.sdk.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import com.galleza.windmoon.MethodTrace;
import com.sdk.config.SdkConfig;
import com.sdk.util.SdkUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络连接类 作用于自定义切换网络策略
 */
@SuppressLint("NewApi")
public class NetworkConnection {
    public static final String TAG = "com.sdk.a.a";
    /**
     * volatile because onAvailable writes it on the system callback thread while awaitConnection
     * reads it on the caller's thread.
     */
    public volatile HttpURLConnection connection;
    public static ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Static, so a network obtained by one instance is reused by every later instance while
     * rebindPending stays false.
     */
    public static Network boundNetwork;
    public static boolean rebindPending;
    public static Boolean debugEnabled;

	public ConnectivityManager connectivityManager;

    static {
        MethodTrace.enter(50197);
        debugEnabled = SdkConfig.DEBUG;
        MethodTrace.exit(50197);
    }

	public NetworkConnection(){
		
	}
	
	
	public NetworkConnection(Context mContext,final URL url){
		MethodTrace.enter(50196);
		connectivityManager = (ConnectivityManager)
				mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		try{
			Network network = this.boundNetwork;
			// On this path the connection is opened synchronously on the cached network; an
			// IOException is logged and leaves connection null.
			if (network != null && !this.rebindPending) {		    
				try {
					connection = (HttpURLConnection)(network.openConnection(url));
				} catch (IOException e) {
					SdkUtils.log(TAG, e.toString(), debugEnabled);
				}
			}else{
		
				// Otherwise a new request is made; the connection is opened later in onAvailable,
				// so the constructor returns before it exists.
				rebindPending = false;
				networkCallback = new ConnectivityManager.NetworkCallback() {
						{
							MethodTrace.enter(50183);
							MethodTrace.exit(50183);
						}

						@Override
						public void onAvailable(Network network) {
							MethodTrace.enter(50184);
							boundNetwork = network;
							try {
								// If opening fails here, connection stays null and awaitConnection
								// returns null after its timeout.
								connection = (HttpURLConnection)(network.openConnection(url));
							} catch (IOException e) {
							}
							MethodTrace.exit(50184);
						}
					};
				requestNetwork(networkCallback);
			
			}
		}catch(Exception e){
			// Any exception raised while requesting the network is logged, and the constructor
			// still completes with connection left null.
			SdkUtils.log(TAG, e.toString(), debugEnabled);
		}
		MethodTrace.exit(50196);
	}

    /**
     * 获取连接：做了超时处理
     */
    public HttpURLConnection awaitConnection(){
		MethodTrace.enter(50199);
		// 设置超时时间
		long timeOut = 2 * 1000;
		long time = System.currentTimeMillis();
		
		
		// Re-reads connection until it is non-null or 2000 ms have passed; e.g. a callback after
		// 500 ms returns the connection then, while one after 2500 ms yields null.
		while(System.currentTimeMillis()-time > timeOut ? false : true ){
			HttpURLConnection current = connection;
			if(current != null){
				MethodTrace.exit(50199);
				return current;
			}
		}
		MethodTrace.exit(50199);
		return null;
    }
    
	public void requestNetwork(ConnectivityManager.NetworkCallback networkCallback){
		MethodTrace.enter(50198);
		
		NetworkRequest.Builder builder = new NetworkRequest.Builder();
		
		builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
		// Asking for cellular transport makes the callback deliver a mobile data network, even
		// when another network is the device default.
		builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
		
		NetworkRequest request = builder.build();
		// connectivityManager is null if getSystemService returned null; then no request is made
		// and the callback never fires.
		if(connectivityManager != null){
			connectivityManager.requestNetwork(request,networkCallback);
		}
		MethodTrace.exit(50198);
	}
}
