/*
 * Deletes a file relative to the external storage root, but only after a() confirms that storage
 * is mounted, read-write or read-only, and that the storage directory is not null.
 */
package com.alipay.security.mobile.module.c;

import android.os.Environment;

import com.galleza.windmoon.MethodTracer;

import java.io.File;

/**
 * 外部存储文件操作。
 */
public final class c {

	/**
	 * 删除指定的外部存储文件。
	 * @return 文件存在并已删除时返回空字符串，否则返回 null
	 */
	public static String a(String filename) {
		MethodTracer.enter(70313);
		try {
			if (a()) {
				String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
				File file = new File(externalStoragePath, filename);
				if (file.exists()) {
					// The result of delete() is ignored, so "" means the file existed, not that it
					// was removed; unavailable storage, a missing file or an exception all give
					// null.
					file.delete();
					MethodTracer.exit(70313);
					return "";
				}
			}
		} catch (Exception ignored) {
		}
		MethodTracer.exit(70313);
		return null;
	}

	/**
	 * 判断用户外部存储是否可用。
	 */
	public static boolean a() {
		MethodTracer.enter(70314);
		String state = Environment.getExternalStorageState();
		boolean availabe = state != null && state.length() > 0
				&& (state.equals(Environment.MEDIA_MOUNTED) || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY))
				&& Environment.getExternalStorageDirectory() != null;
		MethodTracer.exit(70314);
		return availabe;
	}

}
