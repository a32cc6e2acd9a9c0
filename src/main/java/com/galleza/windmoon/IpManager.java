/*
 * Persists the list of server addresses in the "connection" SharedPreferences file under the key
 * "Connection", with an in-memory copy. setHosts ignores null or empty lists and otherwise logs
 * and saves them. getHosts loads the list and logs a warning when nothing is stored. HostStore
 * writes each address's toString followed by ";", parses stored entries back as host and integer
 * port, and guards the in-memory list with its own monitor.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class IpManager {

	private static final HostStore hostStore ;

	static {
		MethodTrace.enter(42948);
		// Created once at class initialization, with whatever ContextHolder.getContext() returns
		// at that moment.
		hostStore = new HostStore(ContextHolder.getContext(),"Connection");
		MethodTrace.exit(42948);
	}

	/**
	 * 设置 Host 主机
	 *
	 * @param hosts 主机列表
	 */
	public static void setHosts(List<ServerAddress> hosts) {
		MethodTrace.enter(42945);
		if (hosts == null || hosts.size() < 1) {
			MethodTrace.exit(42945);
			return ;
		}
		AppLog.INSTANCE.info("IpManager", "更新 host: " + hosts.toString());
		hostStore.saveHosts(hosts);
		MethodTrace.exit(42945);
	}

	/**
	 * 获取上次存储的主机列表
	 *
	 * @return list 主机列表
	 */
	public static List<ServerAddress> getHosts() {
		MethodTrace.enter(42946);
		List<ServerAddress> hosts =  hostStore.loadHosts();
		// The null or empty result is still returned; the warning is the only reaction.
		if (hosts == null || hosts.size() < 1) {
			AppLog.INSTANCE.warn("IpManager", "用户链接地址为空，重新请求地址");

		}
		MethodTrace.exit(42946);
		return hosts;
	}

	public static class HostStore {

		private final SharedPreferences preferences;

		private String cacheKey;

		private List<ServerAddress> hosts;

		HostStore(Context context, String cacheKey) {
			MethodTrace.enter(42874);
			preferences = context.getSharedPreferences("connection", Context.MODE_PRIVATE);
			this.cacheKey = cacheKey;
			MethodTrace.exit(42874);
		}

		public void saveHosts(List<ServerAddress> hosts) {
			MethodTrace.enter(42875);
			StringBuilder builder = new StringBuilder();
			for (ServerAddress host : hosts) {
				builder.append(host.toString()).append(";");
			}
			String cacheValue = builder.toString();
			// An unchanged serialized value returns early and leaves the in-memory list as it was.
			String tmp = preferences.getString(cacheKey, "");
			if (tmp.equals(cacheValue)) {
				MethodTrace.exit(42875);
				return;
			}
			preferences.edit().putString(cacheKey, cacheValue).apply();
			synchronized (this) {
				this.hosts = hosts;
			}
			MethodTrace.exit(42875);
		}

		public List<ServerAddress> loadHosts() {
			MethodTrace.enter(42879);
			synchronized (this) {
				if (this.hosts != null) {
					List<ServerAddress> list = this.hosts;
					MethodTrace.exit(42879);
					return list;
				}
			}

			String val = preferences.getString(cacheKey, "");
			// For example, "a:80;b:81;" splits into "a:80" and "b:81", because Java's split drops
			// the trailing empty string.
			String hosts[] = val.split(";");
			List<ServerAddress> list = null;
			for (String host : hosts) {
				if (!TextUtils.isEmpty(host)) {
					String tmp[] = host.split(":");
					// Entries that do not split into exactly two parts are skipped; a non-numeric
					// port makes parseInt throw NumberFormatException.
					if (tmp.length == 2) {
						if (list == null) {
							list = new ArrayList<>();
						}
						int port = Integer.parseInt(tmp[1]);
						list.add(new ServerAddress(tmp[0], port));
					}
				}
			}
			// Checked again because another thread may have saved hosts during parsing; that list
			// wins, and an empty parse is not cached, so the next call parses again.
			synchronized (this) {
				if (this.hosts != null) {
					list = this.hosts;
				} else if (list != null && list.size() > 0) {
					this.hosts = list;
				}
			}
			MethodTrace.exit(42879);
			return list;
		}
	}
}
