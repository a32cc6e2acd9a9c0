/*
 * Builds a signed verification body. toPostParam writes app_id, time and token in that fixed
 * order, hashes that text with the key appended, and adds the hash as sign; the key itself is
 * never sent.
 */
package com.galveno.jldata.server;

import android.content.Context;

import com.jl.common.request.RequestParam;
import com.jl.common.request.RequestTools;
import com.jl.common.tools.DecodeUtils;
import com.jl.common.tools.TimeUtils;

public class VerifyRequest extends RequestTools {

    @RequestParam("app_id")
    public final String appid;

    @RequestParam("token")
    public final String token;

    /**
     * Key appended to the parameters when computing the sign
     */
    public final String key;

    public VerifyRequest(String appid, String token, String key) {
        this.appid = appid;
        this.token = token;
        this.key = key;
    }

    @Override
    public String toPostParam(Context context) {
        //app_id=1234&time=1434424991&token=ace00409c5ed00900b8fd8baa06aa1c8&sign=6da00e93260ed6ef1b23ee6331df5118
        StringBuilder sb = new StringBuilder();
        // Read only once, so the time that is signed and the time that is sent are the same value.
        final String time = TimeUtils.getServerTimeInSeconds();
        sb.append("app_id").append("=").append(appid).append("&");
        sb.append("time").append("=").append(time).append("&");
        sb.append("token").append("=").append(token);
        // Example: appid "1", time "100" and token "t" give the MD5 of "app_id=1&time=100&token=t"
        // followed by the key.
        String sign = DecodeUtils.MD5(sb.toString() + key);
        sb.append("&sign").append("=").append(sign);
        return sb.toString();
    }
}
