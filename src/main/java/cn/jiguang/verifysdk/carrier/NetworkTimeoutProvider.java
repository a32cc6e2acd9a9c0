/*
 * Backs CtAuthHelper's preLoginCache, returning ctPreloginExpireTime from the loaded configs, or
 * 600000 when getConfigs returns null.
 */
package cn.jiguang.verifysdk.carrier;

import cn.jiguang.verifysdk.config.ConfigManager;
import cn.jiguang.verifysdk.config.Configs;

import com.galleza.windmoon.MethodTracer;

public class NetworkTimeoutProvider extends TimeoutProvider {

	@Override
	public long getTimeout() {
		MethodTracer.begin(41125);
		Configs cfs = ConfigManager.getInstance().getConfigs();
		long timeout = cfs != null ? cfs.ctPreloginExpireTime : 600000L;
		MethodTracer.end(41125);
		return timeout;
	}

}
