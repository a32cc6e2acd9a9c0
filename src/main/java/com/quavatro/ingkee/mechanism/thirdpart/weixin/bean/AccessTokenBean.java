/*
 * Public fields named after the reply's JSON keys; errcode and errmsg describe a failed request.
 */
package com.quavatro.ingkee.mechanism.thirdpart.weixin.bean;

/** WeChat's OAuth access-token reply (sns/oauth2/access_token). */
public class AccessTokenBean {
    public String errcode;
    public String errmsg;
    public String access_token;
    /**
     * Seconds until access_token expires, as OAuth 2.0 defines expires_in.
     */
    public long expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
}
