/*
 * Carries a service-info response mapped from the JSON keys "logid", "md5", "server" and "switch":
 * a log id, an md5 string, server URL entries and switch entries. It also has error fields from
 * BaseModel, which toString prints with the rest.
 */
package com.quavatro.ingkee.serviceinfo.model;

import com.galleza.windmoon.MethodTrace;
import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.common.plugin.model.BaseModel;

import java.util.Collections;
import java.util.List;

public class ServiceInfoModel extends BaseModel implements ProguardKeep {

    @SerializedName("logid")
    public String logId;

    @SerializedName("md5")
    public String md5;

    @SerializedName("server")
    public List<ServerUrlModel> servers;

    @SerializedName("switch")
    public List<SwitchModel> switchs;

    public ServiceInfoModel() {
        MethodTrace.enter(92878);
        this.md5 = "";
        this.logId = "";
        // Both lists default to Collections.emptyList(), which is immutable. When the JSON omits
        // these keys, callers must replace the list rather than add to it.
        this.switchs = Collections.emptyList();
        this.servers = Collections.emptyList();
        MethodTrace.exit(92878);
    }

    @Override
    public String toString() {
        MethodTrace.enter(92880);
        String result = "ServiceInfoModel{md5='" + this.md5 + "', logId='" + this.logId + "', dm_error=" + this.dm_error + ", switchs=" + this.switchs + ", error_msg='" + this.error_msg + "', servers=" + this.servers + '}';
        MethodTrace.exit(92880);
        return result;
    }
}
