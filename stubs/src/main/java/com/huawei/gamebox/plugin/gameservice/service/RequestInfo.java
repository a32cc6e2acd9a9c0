// Stand-in for com.huawei.gamebox.plugin.gameservice.service.RequestInfo of Huawei's game service
// (not served here).
package com.huawei.gamebox.plugin.gameservice.service;

public class RequestInfo {
    private String method;

    public String getMethod() {
        return method;
    }
}
