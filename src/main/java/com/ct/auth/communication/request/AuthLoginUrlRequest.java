/*
 * Request whose header code is "authLoginUrl" and whose content fieldData carries the AES key
 * under "aeskey" and the system code under "syscode"; setting either again replaces the earlier
 * value.
 */
package com.ct.auth.communication.request;

import com.galleza.windmoon.TraceClassLoader;

public class AuthLoginUrlRequest extends Request {
    public AuthLoginUrlRequest() {
        TraceClassLoader.enterMethod(50115);
        getHeaderInfos().setCode("authLoginUrl");
        TraceClassLoader.exitMethod(50115);
    }

    public void setAesKey(String AesKey) {
        TraceClassLoader.enterMethod(50117);
        put("aeskey", AesKey);
        TraceClassLoader.exitMethod(50117);
    }

    public void setSysCode(String sysCode) {
        TraceClassLoader.enterMethod(50118);
        put("syscode", sysCode);
        TraceClassLoader.exitMethod(50118);
    }

}
