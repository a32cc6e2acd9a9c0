/*
 * Holds share text, slogan and link, stored as Gson JSON in a string preference under the
 * serialized names text, slogan and url. save writes toJson under the given key, and getData reads
 * that key back and copies the three fields into this instance, so both calls must use the same
 * key.
 */
package com.galleza.soulmatch.bean;

import android.text.TextUtils;

import com.galleza.windmoon.DebugLog;
import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.PreferenceStore;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ShareInfoBean implements ProguardKeep {

    private static final String TAG = "ShareInfoManager";

    @SerializedName("text")
    public String mTitle = "";
    @SerializedName("slogan")
    public String mSlogan = "";
    @SerializedName("url")
    public String mUrl = "";

    public String toJson() {
        MethodTrace.enter(1297);
        String json = new Gson().toJson(this);
        MethodTrace.exit(1297);
        return json;
    }

    /**
     * Gson returns null for empty input, which leaves the fields as they were. Keys missing from
     * the JSON keep their "" defaults because Gson builds the copy through the implicit no-arg
     * constructor. Malformed JSON throws out through getData.
     */
    private void fromStr(String jsonStr) {
        MethodTrace.enter(1300);
        ShareInfoBean info = new Gson().fromJson(jsonStr, ShareInfoBean.class);
        if (info != null) {
            mTitle = info.mTitle;
            mSlogan = info.mSlogan;
            mUrl = info.mUrl;
            DebugLog.log(TAG + ":读取的数据为：" + toJson());
        }
        MethodTrace.exit(1300);
    }

    public void save(String key) {
        MethodTrace.enter(1302);
        PreferenceStore.stringStore(key, "").setValue(toJson());
        MethodTrace.exit(1302);
    }

    public void getData(String key) {
        MethodTrace.enter(1304);
        String stored = PreferenceStore.stringStore(key, "").getValue();
        if (TextUtils.isEmpty(stored)) {
            DebugLog.log(TAG + ":sp中取到的数据为空，key=" + key);
            MethodTrace.exit(1304);
            return;
        }
        fromStr(stored);
        MethodTrace.exit(1304);
    }
}
