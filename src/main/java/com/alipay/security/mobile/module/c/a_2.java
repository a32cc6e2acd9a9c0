/*
 * Reads and writes single encoded string values in named SharedPreferences files. Both methods
 * lock on this class, leave early for a null context or when the check on pref or key returns
 * true, and swallow every error. Reading fetches the stored string through e.a and, when the check
 * on it returns false, hands it with the key from a.a.c.a() to a.a.c.b. Writing passes the value
 * through a.a.c.a with the same key source and stores the result under one key through e.a's map
 * writer.
 */
package com.alipay.security.mobile.module.c;

import android.content.Context;

import com.galleza.windmoon.MethodTracer;

import java.util.HashMap;
import java.util.Map;

/**
 * 安全配置存储。对值加密后存入 SharedPreferences。
 */
public class a_2 {

    /**
     * 获取指定 SharePref 指定 key 的值；
     * 文件名、key、context 为空时返回 null
     */
    public static String a(Context context,String pref,String key){
        MethodTracer.enter(70254);
        String deKey = null;
        // The class lock serialises this read with the write below; each early return calls the
        // tracer's exit before leaving.
        synchronized (a_2.class){
            if(context==null||com.alipay.security.mobile.module.a.a_2.a(pref)||com.alipay.security.mobile.module.a.a_2.a(key)){
                MethodTracer.exit(70254);
                return null;
            }
            try {
                // 从 SharedPreferences 取得加密过的字符串
                String eKey = e.a(context, pref, key, "");
                if (!com.alipay.security.mobile.module.a.a_2.a(eKey)) {
                    // 取得 key 再解密。
                    String key2 = com.alipay.security.mobile.module.a.a.c.a();
                    deKey = com.alipay.security.mobile.module.a.a.c.b(key2, eKey);
                }
            } catch (Throwable ignored) {
            }
        }
        MethodTracer.exit(70254);
        return deKey;
    }

    /**
     * 给指定文件的特定 key设置为 传入的值。
     * 文件名、key、context 为空时不处理
     */
    public static void a(Context context, String pref, String key, String value) {
        MethodTracer.enter(70255);
        synchronized (a_2.class) {
            if((com.alipay.security.mobile.module.a.a_2.a(pref))||(com.alipay.security.mobile.module.a.a_2.a(key))){
                MethodTracer.exit(70255);
                return;
            }
            if(context==null){
                MethodTracer.exit(70255);
                return;
            }
            try {
                // value is not checked here; if encoding throws, the catch below means nothing is
                // written and no error is reported.
                String eValue = com.alipay.security.mobile.module.a.a.c.a(com.alipay.security.mobile.module.a.a.c.a(), value);
                Map<String, String> map = new HashMap<String, String>();
                map.put(key, eValue);
                e.a(context, pref, map);
            } catch (Throwable ignored) {

            }
        }
        MethodTracer.exit(70255);
    }
}
