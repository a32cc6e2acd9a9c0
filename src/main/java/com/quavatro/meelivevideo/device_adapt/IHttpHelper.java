/*
 * Defines a request-and-callback contract for fetching a server reply over HTTPS. Stub holds the
 * URL and an optional IHttpEventCallback, and it implements request as a blocking loop of up to
 * three attempts. On a 200 reply it joins the body lines, hands the text to the subclass's
 * parseResult, and only then reports onSuccess. Subclasses supply parseResult and set the URL
 * through the constructor or the protected field before calling request.
 */
package com.quavatro.meelivevideo.device_adapt;

import android.text.TextUtils;

import com.galleza.windmoon.removeOnDestinationChangedListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public interface IHttpHelper {
    void setEventCallback(IHttpEventCallback callback);
    void request();
    void parseResult(String jsonString);

    abstract class Stub implements IHttpHelper {
        protected String requestUrl;
        /**
         * The list is empty, so the verifier below rejects no extra hosts and the result depends
         * only on the platform's default verifier.
         */
        private static String[] VERIFY_HOST_NAME_ARRAY={};
        
        /**
         * This form leaves requestUrl null, so every attempt throws inside the try and
         * onFailed(-1, ...) is reported three times.
         */
        Stub(){}
        Stub(String url){requestUrl=url;}

        private IHttpEventCallback mEventCallback;

        public void setEventCallback(IHttpEventCallback callback){
            mEventCallback=callback;
        }
        
        public void request(){
            // A non-200 status or an exception each use one attempt, so at most three requests are
            // made and onFailed can fire up to three times.
            int retry = 3;
            int code = 0;
            while (code != 200 && retry > 0)
            {
                HttpsURLConnection url_conn = null;
                BufferedReader reader = null;
                try
                {
                    URL url = new URL(requestUrl);
                    // The cast requires an https address. Any other connection type throws here,
                    // which counts as a failed attempt with code -1.
                    url_conn = (HttpsURLConnection) url.openConnection();
                    url_conn.setConnectTimeout(5000);
                    url_conn.setHostnameVerifier(new HostnameVerifier() {
                    	
                        // rejects listed hosts, otherwise defers to the platform's hostname check
                        @Override  
                        public boolean verify(String hostname, SSLSession session)  
                        {
			                removeOnDestinationChangedListener.kM(103851);
                             if (TextUtils.isEmpty(hostname)) {
			                     removeOnDestinationChangedListener.K0$XI(103851);
                                 return false;
                             }
			                boolean b = !Arrays.asList(VERIFY_HOST_NAME_ARRAY).contains(hostname)
			                        && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
			                removeOnDestinationChangedListener.K0$XI(103851);
                             return b;
                        }  
                    });  
                    // The continue skips the decrement at the bottom of the loop, so this path
                    // also uses exactly one attempt. The finally block still disconnects.
                    if ((code = url_conn.getResponseCode()) != 200) {
                    	
                        if(mEventCallback!=null){
                            mEventCallback.onFailed(code,null);
                        }
                        retry--;
                        continue;
                    }
                    reader = new BufferedReader(new InputStreamReader(url_conn.getInputStream()));
                    StringBuilder strBuilder = new StringBuilder();
                    String line = null;
                    // Lines are appended without their line breaks, so a multi-line body reaches
                    // parseResult as a single line.
                    while ((line = reader.readLine()) != null)
                    {
                        strBuilder.append(line);
                    }
                    // code is already 200 at this point. As a result, an exception from reading
                    // the body, from parseResult or from onSuccess is reported as onFailed(-1,
                    // ...), and the loop then ends without another attempt.
                    code = 200;
                    parseResult(strBuilder.toString());
                    if(mEventCallback!=null){
                        mEventCallback.onSuccess(strBuilder.toString());
                    }
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    if(mEventCallback!=null){
                        mEventCallback.onFailed(-1,e.getMessage());
                    }
                }
                finally {
                    if (url_conn != null)
                    {
                        url_conn.disconnect();
                    }
                    if(reader!=null){
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                retry--;
            }
        }
    }
}
