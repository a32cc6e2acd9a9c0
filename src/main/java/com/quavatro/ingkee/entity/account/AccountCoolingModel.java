/*
 * Gson-mapped holder for the account's cooling-off status, whose single action string is read from
 * the "action" key.
 */
package com.quavatro.ingkee.entity.account;

import com.galleza.windmoon.MethodTrace;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccountCoolingModel implements Serializable {
    @SerializedName("action")
    public String action;

    @Override
    public String toString() {
        MethodTrace.enter(94834);
        String str2 = "AccountCoolingModel{action='" + action + '\'' + '}';
        MethodTrace.exit(94834);
        return str2;
    }
}
