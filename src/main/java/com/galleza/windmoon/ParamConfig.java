package com.galleza.windmoon;

import android.net.Uri;

import com.quavatro.ingkee.mechanism.config.InkeConfig;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The common ("atom") parameters every ParamEntity request carries: client version, licence id
 * and channel code.
 */
public class ParamConfig {
    private static final ParamConfig INSTANCE = new ParamConfig();

    public static ParamConfig getInstance() {
        return INSTANCE;
    }

    public Map<String, String> getParamMap() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("cv", InkeConfig.getClientVersion());
        params.put("lc", InkeConfig.getLicenceId());
        params.put("cc", InkeConfig.getChannelCode());
        return params;
    }

    /**
     * The same parameters as a query string, e.g. "cv=1.0&lc=x&cc=y".
     */
    public String buildUrl() {
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> entry : getParamMap().entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().getEncodedQuery();
    }
}
