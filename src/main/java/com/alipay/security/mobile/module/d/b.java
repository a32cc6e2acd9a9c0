/*
 * Sends the contents of one finished log file from a directory through a client and prunes the
 * directory. a() starts a thread whose run calls b(), which locks this instance, lists and sorts
 * the file names, passes over the file named after today's date, wraps the contents of the newest
 * remaining file in a small JSON object and deletes older files, keeping the sent file only when
 * the client call returns false.
 */
package com.alipay.security.mobile.module.d;

import com.galleza.windmoon.MethodTracer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志处理类
 * 根据日志内容，判断是否需要补偿
 */
public final class b {
	private File a;//日志路径
	private com.alipay.security.mobile.module.http.v2.a_2 b_3;
	
	/**
	 * 构造函数，需指定 logDir
	 * @param logDir 日志目录
	 */
	public b(String logDir,
					  com.alipay.security.mobile.module.http.v2.a_2 client) {
		MethodTracer.enter(77187);
		this.a = null;
		this.b_3 = null;
		this.a = new File(logDir);
		this.b_3 = client;
		MethodTracer.exit(77187);
	}

	/**
	 * 将输入的 String 转换成Json 格式再返回
	 */
	private static String a(String log) {
		MethodTracer.enter(77190);
		JSONObject json = new JSONObject();
		try {
			json.put("type", "id");
			json.put("error", log);
		} catch (Exception ignored) {
			MethodTracer.exit(77190);
			return "";
		}
		String result = json.toString();
		MethodTracer.exit(77190);
		return result;
	}

	final void b()throws JSONException{
		synchronized (this) {
			MethodTracer.enter(77189);
			//如果日志不存在则不处理。
			if (this.a == null) {
				MethodTracer.exit(77189);
				return;
			}
			if (!this.a.exists()|| !this.a.isDirectory()) {
				MethodTracer.exit(77189);
				return;
			}
			if (this.a.list().length == 0) {
				MethodTracer.exit(77189);
				return;
			}
			int fileLen = 0;
			ArrayList<String> logFileNames = new ArrayList();
			String[] logFileArr = this.a.list();//将日志的名字放入到数组中。
			for (String logFileName: logFileArr) {//将文件名存入到集合中
                String str = logFileArr[fileLen];
				logFileNames.add(str);//将每个文件先存入到集合logFileNames
                fileLen++;
			}
			//对该集合的文件名进行排序
			Collections.sort(logFileNames);
			//当前最新的 日志文件名。
            String latestLog = (String)logFileNames.get(logFileNames.size() - 1);//*.log
			fileLen = logFileNames.size();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			Date localDate = Calendar.getInstance().getTime();//获取系统当前时间
			// Names sort as text, so names of the form yyyyMMdd.log end with the newest; when that
			// one is today's file, which may still be written to, the one before it is sent
			// instead, and a directory holding only today's file is left alone.
			if (latestLog.equals(sdf.format(localDate) + ".log")) {//防止刚好生成当天的文件
				if (logFileNames.size() < 2) {
					MethodTracer.exit(77189);
					return;
				}
				latestLog = (String)logFileNames.get(logFileNames.size() - 2);//*.log
				fileLen = logFileNames.size() - 1;
			}
			//读取到日志文件里面的信息
			String errorJson = a(com.alipay.security.mobile.module.a.b.a(this.a.getAbsolutePath(), latestLog));
			//提交失败时保留该日志文件
			if (!this.b_3.a(errorJson)) {
				// fileLen counts how many sorted names, oldest first, get deleted: with three
				// files and none from today it is 3, so all go, or 2 on failure so the sent file
				// survives; when the newest is today's it is 2, removing the older file and the
				// sent one while keeping today's.
				fileLen--;
			}
			//删除其余日志文件
			for (int i = 0; i < fileLen; i++) {
				String fileName = (String)logFileNames.get(i);
				new File(this.a, fileName).delete();
			}
			MethodTracer.exit(77189);
		}
	}

	//开启一个新的线程
	public final void a() {
		MethodTracer.enter(77188);
		new Thread(new c(this)).start();
		MethodTracer.exit(77188);
	}
}
