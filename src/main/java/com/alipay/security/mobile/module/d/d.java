/*
 * Appends entries to one log file set through a(dir, fileName, tag), which has to be called first;
 * writes are skipped while the check on the file name or tag returns true. Every entry point locks
 * d.class and funnels into the private writer, which joins the tag and lines with ", ", creates
 * the directory and file when absent, and overwrites the file instead of appending once the next
 * entry would pass 51200.
 */
package com.alipay.security.mobile.module.d;

import com.galleza.windmoon.MethodTracer;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * SDK 日志类
 * 将日志信息写入本地文件。
 */
public final class d {
	private static String a = "";
	private static String b = "";
	private static String c = "";

	/**
	 * 将Log 放入List内，然后加写入到本地
 	 */
	public static void a(String message) {
		synchronized (d.class) {
			MethodTracer.enter(77219);
			ArrayList<String> list = new ArrayList<String>();
			list.add(message);
			a(list);
			MethodTracer.exit(77219);
		}
	}

	/**
	 * 设置日志目录、日志文件名和每行日志的前缀。
	 */
	public static void a(String dir, String fileName,
			String tag) {
		synchronized (d.class) {
			a = dir;
			b = fileName;
			c = tag;
		}
	}

	/**
	 * 将异常堆栈写入日志
	 */
	public static void a(Throwable throwable) {
		synchronized (d.class) {
			MethodTracer.enter(77220);
			ArrayList<String> list = new ArrayList<String>();
			String str = "";
			// A null throwable still writes an entry, with empty text after the tag and separator.
			if (throwable != null) {
				StringWriter stringWriter = new StringWriter();
				PrintWriter printWriter = new PrintWriter(stringWriter);
				throwable.printStackTrace(printWriter);
				str = stringWriter.toString();
			}
			list.add(str);
			a(list);
			MethodTracer.exit(77220);
		}
	}

	private static void a(List<String> lines) {
		synchronized (d.class) {
			MethodTracer.enter(77221);
			//未设置日志文件名或前缀时不写入。
			if ((com.alipay.security.mobile.module.a.a_2.a(b))
					|| (com.alipay.security.mobile.module.a.a_2.a(c))) {
				MethodTracer.exit(77221);
				return;
			}
			//创建一个StringBuffer 每次写入时 将StringBuffer Append。
			StringBuffer buffer = new StringBuffer();
			buffer.append(c);
			Iterator iterator = lines.iterator();

			while (iterator.hasNext()) {
				String str = (String) iterator.next();
				buffer.append(", ");
				buffer.append(str);
			}
			buffer.append("\n");
			try {
				//获取日志目录
				File dir = new File(a);
				if (!dir.exists()) {
                    // 创建多级目录
					dir.mkdirs();
				}
				File file = new File(a, b);
				//判断文件是否存在，如果不存在，就需要新建
				if (!(file.exists())) {
					file.createNewFile();
				}
				FileWriter fileWriter = null;
				long position = file.length();//取出当前文件的长度
				//插入日志的时候，并未超过50k.50K 同一个FileWrite,日志超过50k 重新换一个新的FileWriter
				if(position + buffer.length() <= 51200L){
					// 追加到文件后
					fileWriter = new FileWriter(file, true);
				}else{
					fileWriter = new FileWriter(file);//覆盖原文件
				}
				//文件开始写入日志
				try {
					fileWriter.write(buffer.toString());
					fileWriter.flush();
				} finally {
					fileWriter.close();
				}
			} catch (Exception e) {
				MethodTracer.exit(77221);
				return;
			}
			MethodTracer.exit(77221);
		}
	}
}
