package com.quavatro.ingkee.mechanism.thirdpart.weixin.bean;

import java.util.ArrayList;

/** WeChat's user-info reply (sns/userinfo), with the token it was fetched with. */
public class WxUserInfo {
    public String errcode;
    public String errmsg;
    public String openid;
    public String nickname;
    public int sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
    public ArrayList<String> privilege;
    public String unionid;
    public String access_token;
    public long expires_in;
    public String refresh_token;
}
