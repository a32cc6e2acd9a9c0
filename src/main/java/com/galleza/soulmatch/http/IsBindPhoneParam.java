/*
 * Request parameters for /api/user/is_bind_phone, which the UrlConfig.Path annotation ties to
 * InkeDefineUrlBuilder; uid is the only field sent.
 */
package com.galleza.soulmatch.http;

import com.galleza.windmoon.UrlConfig;
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

/** Whether user uid has bound a phone number. */
@UrlConfig.Path(url = "/api/user/is_bind_phone", builder = InkeDefineUrlBuilder.class)
public class IsBindPhoneParam extends ParamEntity {
    /**
     * Stays 0 until setUid is called, and no getter reads it back.
     */
    private int uid;

    public void setUid(int uid) {
        this.uid = uid;
    }
}
