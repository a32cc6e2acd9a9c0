/*
 * Holds seven strings given at construction and renders them as one comma-separated record, led by
 * the current local time formatted down to milliseconds.
 */
package com.alipay.security.mobile.module.d;

import com.galleza.windmoon.MethodTracer;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 这里拿到要拍的一些log
 */
public final class a_2 {
	private String a;
	private String b;
	private String c;
	private String d;
	private String e;
	private String f;
	private String g;

	public a_2(String deviceId, String appId, String userId, String action, String extra1, String extra2, String extra3) {
		this.a = deviceId;
		this.b = appId;
		this.c = userId;
		this.d = action;
		this.e = extra1;
		this.f = extra2;
		this.g = extra3;
	}

	@Override
	public final String toString() {
		MethodTracer.enter(77232);
		StringBuffer buffer = new StringBuffer(new SimpleDateFormat("yyyyMMddHHmmssSSS").format(Calendar.getInstance().getTime()));
		//日期加上各字段
		buffer.append("," + this.a).append("," + this.b).append("," + this.c).append("," + this.d);
		//超过20个字符的字段只保留前20个字符
		if ((com.alipay.security.mobile.module.a.a_2.a(this.e)) || (this.e.length() < 20)) {
			buffer.append("," + this.e);
		} else {
			buffer.append("," + this.e.substring(0, 20));
		}
		if ((com.alipay.security.mobile.module.a.a_2.a(this.f)) || (this.f.length() < 20)) {
			buffer.append("," + this.f);
		} else {
			buffer.append("," + this.f.substring(0, 20));
		}
		if ((com.alipay.security.mobile.module.a.a_2.a(this.g)) || (this.g.length() < 20)) {
			buffer.append("," + this.g);
		} else {
			buffer.append("," + this.g.substring(0, 20));
		}
		String str = buffer.toString();
		MethodTracer.exit(77232);

		return str;
	}
}
