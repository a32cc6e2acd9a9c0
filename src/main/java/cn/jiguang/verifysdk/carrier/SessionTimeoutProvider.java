/*
 * Returns cuPreloginExpireTime from the loaded configs as the timeout, falling back to 600000 when
 * getConfigs returns null.
 */
package cn.jiguang.verifysdk.carrier;

import cn.jiguang.verifysdk.config.ConfigManager;
import cn.jiguang.verifysdk.config.Configs;

import com.galleza.windmoon.MethodTracer;

public class SessionTimeoutProvider extends TimeoutProvider {

	@Override
	public long getTimeout() {
		MethodTracer.begin(41126);
		Configs cfs = ConfigManager.getInstance().getConfigs();
		long timeout = cfs != null ? cfs.cuPreloginExpireTime : 600000L;
		MethodTracer.end(41126);
		return timeout;
	}

}
