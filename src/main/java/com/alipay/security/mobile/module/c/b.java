/*
 * Clears the named system property through f.a, and when the check on that result returns true,
 * deletes the file of the same name under .SystemConfig on external storage and returns what c.a
 * returns.
 */
package com.alipay.security.mobile.module.c;

import com.galleza.windmoon.MethodTracer;

import java.io.File;

/**
 * 清除系统属性；结果为空时再删除外部存储中的 .SystemConfig 配置文件。
 */
public final class b {
	public static String a(String name)
	{
		MethodTracer.enter(70302);
		String r = "";
		try {
			r = f.a(name);
		} catch (Throwable ex) {
		}
		if (com.alipay.security.mobile.module.a.a_2.a(r)) {
			r = c.a(".SystemConfig"+ File.separator + name);
		}
		MethodTracer.exit(70302);
		return r;
	}
}
