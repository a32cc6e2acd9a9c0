/*
 * Small wrappers over SharedPreferences: one reads a single string with a default, the other
 * writes every entry of a map through one editor and commits them together.
 */
package com.alipay.security.mobile.module.c;

import android.content.Context;
import android.content.SharedPreferences;

import com.galleza.windmoon.MethodTracer;

import java.util.Iterator;
import java.util.Map;

/**
 * SharedPreferences 键值存取。
 */
public final class e {

	/**
	 * 读取指定 SharedPreferences 中 key 的值。
	 * 
	 * @return 值，不存在时返回 defaultVal
	 */
	public static String a(Context context, String pref, String key,
			String defaultVal) {
		MethodTracer.enter(70363);
		// If the key holds a value of another type, getString throws ClassCastException, which
		// reaches the caller.
		String string = context.getSharedPreferences(pref, 0).getString(key,
				defaultVal);
		MethodTracer.exit(70363);
		return string;
	}

	/**
	 * 批量写入 SharedPreferences 键值对。
	 */
	public static void a(Context context, String pref,
			Map<String, String> map) {
		MethodTracer.enter(70362);
		SharedPreferences mSharePref = context.getSharedPreferences(pref, 0);
		SharedPreferences.Editor myEditor = mSharePref.edit();
		if (myEditor != null) {
			Iterator it = map.keySet().iterator();
			while (it.hasNext()) {
				// 得到键
				String str = (String) it.next();
				myEditor.putString(str, map.get(str));
			}
			// commit() writes synchronously before returning, so a read right after sees the new
			// entries; its boolean result is ignored.
			myEditor.commit();
		}
		MethodTracer.exit(70362);
	}

}
