/*
 * Sends HTTP POST requests and returns the response body as text, using a form-encoded body, a
 * JSON body, or a fixed live-info endpoint. doPost and doPostJson both obtain their connection
 * from getConnection, which applies an explicit TLS context for HTTPS and the shared
 * SOCKET_TIMEOUT. Both write the whole body first and only then read the reply, keeping at most
 * 100 response lines. doPostForLiveInfo opens its own connection and, on a 200 reply, hands the
 * returned frequency to QualityAssurance.
 */
package com.quavatro.meelivevideo;

import android.util.Base64;
import android.util.Log;

import com.quavatro.meelivevideo.quality.QualityAssurance;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public class HttpUtils {

    private static boolean isNull(String text) {
        return (text == null);
    }

    /**
     * 发送post请求,表单参数
     */
    public static String doPost(Map<?, ?> parameters, URL url, String userName, String password)
            throws UnsupportedEncodingException, IOException, KeyManagementException, NoSuchAlgorithmException {
        // Errors while connecting or writing propagate to the caller, while errors during the read
        // loop are swallowed, so an empty string can mean either an empty reply or a read that
        // failed at once.
        String result = "";

        URLConnection connection = getConnection(url);

        // Each key and value is URL-encoded as UTF-8 and pairs are joined with '&' in map
        // iteration order, so {a=1, b=x y} becomes "a=1&b=x+y".
        StringBuilder newParameters= new StringBuilder();
        for (Object key : parameters.keySet()) {
            if (newParameters.length() != 0) {
                newParameters.append('&');
            }
            Object value = parameters.get(key);
            // A null value still sends its key, so {b=null} yields "b=".
            if (value == null) {
                value = "";
            }
            newParameters.append(URLEncoder.encode(key.toString(), "UTF-8")).append('=').append(URLEncoder.encode(value.toString(), "UTF-8"));
        }

        /* Usar autentificación */
        if (!isNull(userName) || !isNull(password)) {
            // Basic auth is added when at least one credential is given, with the missing one
            // taken as empty: user "u" and a null password give "u:" before Base64; getBytes uses
            // the platform default charset.
            String auth = (userName == null ? "" : userName) + ":" + (password == null ? "" : password);
            String encoding = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
            connection.setRequestProperty("Authorization", "Basic " + encoding);
        }

        /* Enviar */
        connection.setDoOutput(true);
        // Enabling output before this line makes the HTTP connection send a POST, and the body
        // must be fully written and closed before the response is requested.
        OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
        SDKToolkit.INKELOGE("ljc", "Posting crash report data");
        writer.write(newParameters.toString());
        writer.flush();
        writer.close();

        SDKToolkit.INKELOGE("ljc", "Reading response");
        // For an HTTP error status getInputStream throws, which happens outside the try and so
        // reaches the caller.
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        // Lines past the 100th are still read and discarded, so the stream is drained but the
        // result holds at most 100 lines.
        final int maxLines = 100;
        int lineNum = 0;
        try {
            do {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                lineNum++;
                if (lineNum <= maxLines) {
                    SDKToolkit.INKELOGE("ljc", line);
                    // Lines are appended with no separator, so a two-line reply "a" and "b"
                    // returns "ab".
                    result += line;
                }
                else {
                    // Do not log more than 100 lines
                }
            } while (true);
        }
        catch (Exception e) {
            // Any failure mid-read ends the loop and returns whatever lines were gathered so far.
            SDKToolkit.INKELOGE("ljc", "Ignoring exception while reading result");
        }
        reader.close();
        return result;
    }

    /**
     * 发送post请求,json字符串
     */
    public static String doPostJson(JSONObject jsonParam, URL url)
            throws IOException, KeyManagementException, NoSuchAlgorithmException {
        // Same flow as doPost but the body is the JSON object's text and no Authorization header
        // is sent.
        String result = "";
        URLConnection connection = getConnection(url);
        /* Enviar */
        connection.setDoOutput(true);
        OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
        android.util.Log.e("ljc", "Posting crash report data");
        writer.write(jsonParam.toString());
        writer.flush();
        writer.close();

        android.util.Log.e("ljc", "Reading response");
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        final int maxLines = 100;
        int lineNum = 0;
        try {
            do {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                lineNum++;
                if (lineNum <= maxLines) {
                    android.util.Log.e("ljc", line);
                    result += line;
                }
                else {
                    // Do not log more than 100 lines
                }
            } while (true);
        }
        catch (Exception e) {
            android.util.Log.e("ljc", "Ignoring exception while reading result");
        }
        reader.close();
        return result;
    }


    /**
     * Never throws: every failure is caught and the method returns the response text read so far,
     * or an empty string if nothing was read.
     */
    public static String doPostForLiveInfo(String json) {
        InputStreamReader inputStreamReader = null;
        HttpURLConnection urlConnection = null;
        String result = "";
        try {
            // The input is parsed and re-serialized, so text that is not a JSON object fails here
            // and the method returns "".
            JSONObject jsonParam = new JSONObject(json);
            android.util.Log.e("ljc", "lmmm post param is " + json);
            URL url = new URL("http://sdk-service.example/toast/sdk_info");
            urlConnection = (HttpURLConnection) url.openConnection();
            // Only the connect timeout is set, at 5000 ms; this connection does not go through
            // getConnection or SOCKET_TIMEOUT.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            DataOutputStream out = new DataOutputStream(urlConnection.getOutputStream());
            out.writeBytes(String.valueOf(jsonParam));
            out.flush();
            out.close();
            // Any status other than 200 skips reading and leaves the result empty.
            if (urlConnection.getResponseCode() == 200) {
                android.util.Log.e("ljc", "lmmm POST OK");
                inputStreamReader = new InputStreamReader(urlConnection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String inputLine;
                while ((inputLine = bufferedReader.readLine()) != null) {
                    // Unlike the other methods, each line keeps a trailing newline.
                    result += inputLine + "\n";
                }
                android.util.Log.e("ljc", "lmmm post result is " + result);
                JSONObject jSONObject = new JSONObject(result);
                // If the reply lacks an integer "frequency" this throws, the frequency is not
                // updated, and the caller still receives the raw body.
                int frequency = jSONObject.getInt("frequency");
                QualityAssurance.setLiveInfoPostFrequency(frequency);
                inputStreamReader.close();
                urlConnection.disconnect();
            }
        } catch (Exception e) {
            Log.e("ljc", "doPostForLiveInfo e=" + e.toString());
            e.printStackTrace();
        } finally {
            // The finally block releases the reader and connection on every path, including after
            // an exception.
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException ignored) {
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }

    /**
     * Shared by doPost and doPostJson; plain HTTP connections receive only the timeouts.
     */
    private static URLConnection getConnection(URL url) throws IOException, NoSuchAlgorithmException, KeyManagementException {
        URLConnection connection = url.openConnection();
        if (connection instanceof HttpsURLConnection) {
            SSLContext context = SSLContext.getInstance("TLS");
            SecureRandom secRan = new SecureRandom();
            // null trust managers: the platform's default certificate validation is used
            context.init(new KeyManager[0], null, secRan);
            SSLSocketFactory socketFactory = context.getSocketFactory();
            HttpsURLConnection httpsCon = (HttpsURLConnection) connection;
            httpsCon.setSSLSocketFactory(socketFactory);
        }
        // The same 3000 ms limit applies separately to connecting and to each read.
        connection.setConnectTimeout(SOCKET_TIMEOUT);
        connection.setReadTimeout(SOCKET_TIMEOUT);
        return connection;
    }

    /**
     * 连接与读取超时(毫秒)
     */
    private final static int SOCKET_TIMEOUT = 3000;
    private final static String LOG_TAG = "ljc";


}
