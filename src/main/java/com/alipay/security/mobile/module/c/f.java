/*
 * Removes a JVM system property by name and always returns "", even when clearing throws, as it
 * does for a null name.
 */
package com.alipay.security.mobile.module.c;

import com.galleza.windmoon.MethodTracer;

/**
 * 系统属性。
 */
public final class f {

	/**
	 * 清除指定名称的系统属性键值。
	 * 
	 * @return 空字符串
	 */
	public static String a(String name) {
		MethodTracer.enter(70219);
		try {
			System.clearProperty(name);
		} catch (Throwable ex) {
		}
		MethodTracer.exit(70219);
		return "";
	}

}
