package com.galleza.windmoon;

/**
 * A login through another platform's account ("weixin", "qq"): the platform, the code its SDK
 * answered with and the secret built from it. No visitor account is carried over (visitor id 0).
 */
public class ThirdPartyLoginParam {
    private final String platform;
    private final String code;
    private final String secret;

    public ThirdPartyLoginParam(String platform, String code, String secret) {
        this.platform = platform;
        this.code = code;
        this.secret = secret;
    }

    public String getPlatform() {
        return platform;
    }

    public String getCode() {
        return code;
    }

    public String getSecret() {
        return secret;
    }

    public int getVisitorId() {
        return 0;
    }
}
