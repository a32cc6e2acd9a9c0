/*
 * Gson-deserialized login response built on BaseModel. It carries the session credentials and
 * identity (uid, session, phone, secret, country code), flags for first login, new account, new
 * device and visitor state, a bind-phone switch, and two nested payloads: a RiskVerifyModel in
 * data and an AccountCoolingModel read from the "collingoff_data" key. Unannotated fields map by
 * their Java names under Gson's default naming. toString prints every field, with the nested
 * models rendered through their own toString.
 */
package com.quavatro.ingkee.entity.account;

import com.galleza.windmoon.MethodTrace;
import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.common.plugin.model.BaseModel;

import java.io.Serializable;

public class LoginResultModel extends BaseModel implements Serializable {
    /**
     * 风控
     */
    public static final int ERROR_CODE_RISK_CONTROL = 605;
    /**
     * 冷静
     */
    public static final int ERROR_CODE_ACCOUNT_COOLING = 606;
    /**
     * 封号
     */
    public static final int ERROR_CODE_ACCOUNT_BAN = 2006;

    private static final long serialVersionUID = 1L;

    /**
     * These initial values remain when the response omits the key, because Gson runs the implicit
     * no-argument constructor. secret, country_code, data and accountCoolingModel have no
     * initializer and stay null in that case.
     */
    public int uid = 0;
    public String session = "";
    public boolean first_login = false;
    public boolean new_add = false;
    public String phone = "";
    public String secret;

    /**
     * 新设备登录
     */
    public boolean is_new_device;

    /**
     * 国家码（手机号码）
     */
    public String country_code;

    /**
     * 游客状态
     */
    public boolean isVisitor = false;

    /**
     * 打开绑定手机号开关
     */
    public int open_bind_phone         = 0;
    //风控
    public RiskVerifyModel data;
    //账号状态
    @SerializedName("collingoff_data")
    public AccountCoolingModel accountCoolingModel;

    @Override
    public String toString() {
        MethodTrace.enter(96367);
        String str2 = "LoginResultModel{" +
                "uid=" + uid +
                ", session='" + session + '\'' +
                ", first_login=" + first_login +
                ", new_add=" + new_add +
                ", phone='" + phone + '\'' +
                ", secret='" + secret + '\'' +
                ", is_new_device=" + is_new_device +
                ", country_code='" + country_code + '\'' +
                ", isVisitor=" + isVisitor +
                ", open_bind_phone=" + open_bind_phone +
                ", data=" + data +
                ", accountCoolingModel=" + accountCoolingModel +
                '}';
        MethodTrace.exit(96367);
        return str2;
    }

    /**
     *  是否打开绑定手机号
     */
    public boolean isOpenBindPhone() {
        // True only when the server sends exactly 1. The default 0 and any other value read as
        // closed.
        return open_bind_phone == 1;
    }

    public boolean isNewUser() {
        // Reads new_add, not first_login, so a returning account's first login on this install
        // does not count as a new user.
        return new_add;
    }
}
