/*
 * Backs CmAuthHelper's preLoginCache, returning cmPreloginExpireTime from the loaded configs, or
 * 600000 when getConfigs returns null.
 */
package cn.jiguang.verifysdk.carrier;

import cn.jiguang.verifysdk.config.ConfigManager;
import cn.jiguang.verifysdk.config.Configs;

import com.galleza.windmoon.MethodTracer;

public class PreGetTimeoutProvider extends TimeoutProvider {

	@Override
	public long getTimeout() {
		MethodTracer.begin(41122);
		Configs cfs = ConfigManager.getInstance().getConfigs();
		long timeout = cfs != null ? cfs.cmPreloginExpireTime : 600000L;
		MethodTracer.end(41122);
		return timeout;
	}

}
