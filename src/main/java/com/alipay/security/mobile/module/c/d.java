/*
 * Passes a string value through a.a.c.a with the key from a.a.c.a() and saves the result under one
 * key in a named SharedPreferences file, following the same steps as the write in a_2 of this
 * package but locking on d.class, so the two writers do not exclude each other.
 */
package com.alipay.security.mobile.module.c;

import android.content.Context;

import com.galleza.windmoon.MethodTracer;

import java.util.HashMap;
import java.util.Map;

/**
 * 安全存储，保存敏感数据。
 */
public final class d {
    /**
     * 保存敏感数据，将值进行加密后存储至本地。
     */
    public static void a(Context context, String pref, String key, String val) {
        synchronized (d.class) {
            // The tracer is entered inside the lock, so every exit call, on each of the return
            // paths, also stays inside it.
            MethodTracer.enter(70282);
            if ((com.alipay.security.mobile.module.a.a_2.a(pref)) || (com.alipay.security.mobile.module.a.a_2.a(key))) {
                MethodTracer.exit(70282);
                return;
            }
            if (context == null) {
                MethodTracer.exit(70282);
                return;
            }
            try {
                // 对值加密
                String eKey = com.alipay.security.mobile.module.a.a.c.a(com.alipay.security.mobile.module.a.a.c.a(), val);

                // 将加密后的值存入 SharedPreferences。
                Map<String, String> map = new HashMap<String, String>();
                map.put(key, eKey);
                e.a(context, pref, map);
            } catch (Throwable ignored) {
                MethodTracer.exit(70282);
                return;
            }
            MethodTracer.exit(70282);
        }
    }
}
