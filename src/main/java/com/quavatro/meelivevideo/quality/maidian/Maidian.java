/*
 * Reports events to a remote log endpoint, bundling the event with device, network, CPU and memory
 * details. uploadLog holds the class lock while it refreshes the shared static fields, lazily
 * creates the thread pool and submits one task per event. The task builds a query string from
 * those statics, wraps the event in a JSON map with a timestamp, a session UUID and a hex digest
 * signature, then gzips the JSON and POSTs it over HTTPS. The response body is logged on 200, and
 * every failure ends only in a log entry or stack trace.
 */
package com.quavatro.meelivevideo.quality.maidian;

import android.text.TextUtils;
import android.util.Log;

import com.quavatro.meelivevideo.device_adapt.DeviceInfo;
import com.quavatro.meelivevideo.quality.tools.memory.CpuDetail;
import com.quavatro.meelivevideo.quality.tools.memory.MemDetail;
import com.quavatro.meelivevideo.quality.tools.network.VSdkNetUtils;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static and shared by every caller and every worker task, so the class is used
 * without creating instances.
 */
public class Maidian {

    /**
     * Must hold at least one character before any uploadLog call, since uploadLog reads its first
     * character before doing anything else.
     */
    public static String appName = null;

    public static String liveId = null;

    private static String uid = null;

    /**
     * Raised once per task run and sent as the seq parameter, so the first upload sends seq=0, the
     * next seq=1, and so on.
     */
    static int seqUpload = 0;

    static Executor threadPool = null;

    static String ua = null;
    
    /**
     * Not reassigned anywhere in this class, so it always contributes "0" to the query string.
     */
    private static String sys_cpu = "0";

    private static String app_cpu = "0";
    
    public static String app_memory = null;

    private static String conn = null;

    private static String clientIp = null;

    static String osversion = null;

    private static String sdkversion = SDkVersion.sdk_cv;

    private static String dev_name = null;

    private static String cpu = null;

    public static String live_type = null;

    public static final String cresta = "";
    public static final String crestb = "";

    /**
     * Bounded at 1024 tasks: the first 8 tasks each get a core thread, later ones wait here, and
     * only once the queue is full does the executor start extra threads.
     */
    static LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>(1024); // 任务队列

    /**
     * Set after the first successful configStaticInfo so that device values that do not change are
     * read only once.
     */
    private static boolean ifConfig = false;

    /**
     * Reached only through configUploadInfo, which holds the class lock, so the check and the set
     * of ifConfig cannot interleave between threads.
     */
    private static void configStaticInfo() {

        if (ifConfig) {
            return;
        }

        osversion = DeviceInfo.getSystemVersion();
        dev_name = DeviceInfo.getDeviceBrand();
        cpu = DeviceInfo.getCpu();

        ifConfig = true;
    }

    /**
     * Re-reads the values that can change between events each time an event is reported.
     */
    private static void configUploadInfo() {
        
        synchronized (Maidian.class) {
            
            configStaticInfo(); //获取系统版本、品牌、CPU等不会改变的信息
            
            if (VSdkNetUtils.isMobileNet(SDKToolkit.getApplicationContext())) {
                conn = "";
            } else {
                conn = "wifi";
            }
            
            clientIp = VSdkNetUtils.getClientIp(SDKToolkit.getApplicationContext());
            // app_cpu is replaced only when a non-empty rate comes back, so a failed read keeps
            // the previous value rather than clearing it.
            String apprate = CpuDetail.getCPURate();
            if (apprate != null && !apprate.equals("")) {		        	
            	app_cpu = apprate; 
            }
            Log.e("", "get app_cpu:" + app_cpu);
            
            app_memory = MemDetail.getPssPersent();
        }
    }
    
    public static void uploadLog(final String eid, final String etype, final Object object) {

        synchronized (Maidian.class) {
            if (TextUtils.isEmpty("https://logs.example/log/upload")) {
                return;
            }

            // appName 为空时直接抛出异常
            appName.charAt(0);

            // Worker tasks read these statics when they run, not when they were queued, so a
            // queued task may send values written by a later call.
            configUploadInfo(); //主要是获取网络类型、内存、CPU等会实时改变的参数
            
            
            if (ua == null) {
                ua = DeviceInfo.getUAStr();
            }

            // Created under the class lock, so concurrent first calls still produce a single
            // executor.
            if (null == threadPool) {
                threadPool = new ThreadPoolExecutor(8, Integer.MAX_VALUE, 256, TimeUnit.SECONDS, queue);
            }

            threadPool.execute(new Runnable() {

                @Override
                public void run() {
                    // The uid is looked up lazily on a worker thread and then reused by later
                    // tasks.
                    if (uid == null || uid.isEmpty()) {
                        uid = SDKToolkit.getUID();
                    }

                    String params = "uid=" + uid + "&app=" + appName + "" + (ua != null ? ua : "useragent")
                            + "&cc=" + "nocc" + "&cv=" + "MM1.0.00_Android" + "&seq="
                            + String.valueOf(seqUpload++);
                    String params1 = "";

                    String allString = "";

                    params1 += (sys_cpu + "&app_cpu=" + app_cpu + "&app_memory=" + app_memory + "&conn=" + conn
                            + "&osversion=" + osversion + "&sdkversion=" + sdkversion)
                            + "&dev_name=" + dev_name + "&cpu=" + cpu + "&live_type=" + live_type + "&client_ip=" + clientIp;

                    allString = "https://logs.example/log/upload?" + params + params1;

                    // The cast and the body checks run before the try block, so a non-MaidianData
                    // object or a null push ends the task with an uncaught exception and no
                    // request.
                    MaidianData data = (MaidianData) object;
                   
                    // 根据上报内容修正事件名，PlayerOpenInfo 缺少 open_status 时不上报
                    String body = data.push;
                    String newEid = eid;
                    // The checks are ordered, so a body containing both "PlayerLog" and
                    // "PlayerOpenInfo" is sent as PlayerLog without the open_status check.
                    if (body.contains("MultimediaSendBitrate")) {
                    	newEid = "MultimediaSendBitrate";
                    } else if (body.contains("PlayerLog")) {
                    	newEid = "PlayerLog";
                    } else if (body.contains("PlayerOpenInfo")) {
                    	if(!body.contains("open_status")) {
                    		return;
                    	} else {
                    		newEid = "PlayerOpenInfo";                    		                    		
                    	}
                    }
                   
                    
                    HttpsURLConnection con = null;
                    DataOutputStream dos = null;
                    try {                        

                        URL url = new URL(allString);

                        con = (HttpsURLConnection) url.openConnection();
                        con.setRequestMethod("POST");
                        con.setDoInput(true);
                        con.setDoOutput(true);
                        con.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                        con.setRequestProperty("Charset", "UTF-8");
                        con.setUseCaches(false);
                        
                        
                        SSLSocketFactory sslSocketFactory = getSSLSocketFactory();

                        // When no factory could be built, the connection keeps its default socket
                        // factory.
                        if (null != sslSocketFactory) {
                            con.setSSLSocketFactory(sslSocketFactory);
                        }
                        // The same timestamp and session value go into both the signature and the
                        // JSON map.
                        long md_etime = System.currentTimeMillis();
                        String md_session = getSession();
                        String md_sig = computeSignature(md_etime, uid, md_session);
                        writeBean(object);

                        Map<String, String> mm = new HashMap<String, String>();
                        mm.put("md_einfo", body);
                        mm.put("md_etype", etype);
                        mm.put("", newEid);
                        mm.put("md_etime", String.valueOf(md_etime));
                        mm.put("md_userid", uid);
                        mm.put("md_mod", "");
                        mm.put("md_path", "");
                        mm.put("md_session", md_session);
                        mm.put("", md_sig);
                        JSONObject jb = new JSONObject(mm);
                        
                        // getBytes() encodes with the platform default charset before compression.
                        byte[] bytecontentgzipfromjson = gzip(jb.toString().getBytes());

                        dos = new DataOutputStream(con.getOutputStream());
                        dos.write(bytecontentgzipfromjson);
                        dos.flush();
                        dos.close();

                        // Only status 200 counts as success; any other code is logged and the
                        // event is not retried.
                        int code = con.getResponseCode();
                        if (code == 200) {
                            InputStream istr = con.getInputStream();
                            String readLine = streamToString(istr);
                            Log.d("PatchManager", eid + " upload success: " + readLine);
                        } else {
                            Log.e("PatchManager", eid + " upload failed: " + con.getResponseCode());
                        }
                    } catch (Exception ex) {
                        // Any exception, including a network failure, is printed, and the event is
                        // dropped.
                        ex.printStackTrace();
                    } finally {
                        closeConnection(con);
                        closeStream(dos);
                    }

                }
            });

         }

         }

    /**
     * Copies the stream in 1024-byte chunks and closes it, then decodes the bytes with the default
     * charset; any exception yields null.
     */
    public static String streamToString(InputStream is) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 字节数组输出流

            byte[] buffer = new byte[1024];
            // 每次存储用的数组
            int len = 0;
            // 一次读取的字节数量

            while ((len = is.read(buffer)) != -1) {
                // 循环读与写
                baos.write(buffer, 0, len);
            }
            baos.close();// 关闭相关的流
            is.close();// 关闭相关的流

            byte[] result = baos.toByteArray();
            return new String(result);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * XORs each char with 20000, so applying it twice returns the original string.
     */
    private static String xorString(String data) {
        char[] tmp1 = data.toCharArray();

        for (int i = 0; i < tmp1.length; i++) {
            tmp1[i] = (char) (tmp1[i] ^ 20000);
        }

        return new String(tmp1);
    }

    /**
     * Chooses the digest input by userId: longer than 4 chars gives
     * date+userId+xor(cresta)+session; 1 to 4 chars also appends xor(crestb); null or empty omits
     * userId but still appends xor(crestb). For example, date 1000 and userId "ab" give "1000ab"
     * followed by xor(cresta), the session and xor(crestb).
     */
    private static String computeSignature(long date, String userId, String sessionId) {
        String rawData = null;
        if (!TextUtils.isEmpty(userId) && userId.length() > 4) {
            rawData = String.valueOf(date) + userId + xorString(cresta) + sessionId;
        } else if (!TextUtils.isEmpty(userId) && userId.length() <= 4) {
            rawData = String.valueOf(date) + userId + xorString(cresta) + sessionId + xorString(crestb);
        } else {
            rawData = String.valueOf(date) + xorString(cresta) + sessionId + xorString(crestb);
         }

        return encode(rawData.getBytes());

    }

    /**
     * Returns the digest as hex, or null if the digest cannot be created, in which case a null
     * signature is placed in the map.
     */
    private static String encode(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            md.update(data);
            return bytesToHexString(md.digest());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

    }

    private static char[] hexDigits = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102 };

    /**
     * Writes two chars per byte, high nibble first, so the output is twice the input length.
     */
    private static String bytesToHexString(byte[] bytes) {
        int len = bytes.length;
        char[] out = new char[len << 1];

        int i = 0;
        for (int j = 0; i < len; ++i) {
            // The mask is needed because the byte is sign-extended to int: for byte -1, >>> 4
            // gives 0x0FFFFFFF and & 0xF reduces it to index 15.
            out[(j++)] = hexDigits[(bytes[i] >>> 4 & 0xF)];
            out[(j++)] = hexDigits[(bytes[i] & 0xF)];
        }
        return new String(out);
    }

    /**
     * Reads only the fields declared on the object's own class, not inherited ones, and makes each
     * one accessible before putting its name and value into the JSON object.
     */
    private static JSONObject writeBean(Object obj) throws IllegalAccessException, IllegalArgumentException,
            JSONException {
        JSONObject jo = new JSONObject();
        Class<?> cls = obj.getClass();
        Field[] fields = cls.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            String attrName = fields[i].getName();
            fields[i].setAccessible(true);
            jo.put(attrName, fields[i].get(obj));
        }
        return jo;
    }

    private static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Closes the output side before disconnecting, and IOExceptions from that close are ignored so
     * disconnect still runs.
     */
    private static void closeConnection(HttpURLConnection connection) {
        if (connection != null) {
            try {
                connection.getOutputStream().close();
            } catch (IOException e) {
                // ignore
            }

            connection.disconnect();
        }
    }

    /**
     * Passing null managers makes the context use the default key and trust managers; on any
     * failure the method returns null instead of throwing.
     */
    private static SSLSocketFactory getSSLSocketFactory() {
        SSLSocketFactory factory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("");
            SecureRandom random = new SecureRandom();
            sslContext.init(null, null, random);
            factory = sslContext.getSocketFactory();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return factory;
    }

    /**
     * Each request gets a fresh random UUID, so no two uploads share a session value.
     */
    private static String getSession() {
        UUID userSession = UUID.randomUUID();
        return userSession.toString();
    }

    /**
     * The close in the finally block writes the gzip trailer, so toByteArray runs after it to
     * return a complete stream; if the write fails, whatever was already written is returned.
     */
    private static byte[] gzip(byte[] bytes) {
        GZIPOutputStream gzip = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(bytes);
            gzip.flush();

        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException ex) {
                     // ignore
                }
            }
        }

        return out.toByteArray();
    }

}
