/*
 * Carries one channel endpoint as public mutable fields; isValid accepts it only when port and
 * appId are positive and path is non-empty, and never looks at host or apiKey.
 */
package com.galleza.windmoon;

public class ChannelAddress {
    public String host;//字符串 域名或ip地址
    public int port;// int 端口
    public String path;//字符串 路径
    public int appId; //int appId
    public String apiKey;// 字符串apiKey

    /**
     * Defaults leave port and appId at zero, so a fresh instance fails isValid.
     */
    public ChannelAddress() {
        port = 0;
        host = "";
        path= "";
        appId = 0;
        apiKey = "";
    }

    public ChannelAddress(String host,int port,String path,int appId,String apiKey) {
        this.host = host;
        this.port = port;
        this.path = path;
        this.appId = appId;
        this.apiKey = apiKey;
    }

    public boolean isValid(){return  port > 0 && appId > 0 && path != null && !path.isEmpty();}
}
