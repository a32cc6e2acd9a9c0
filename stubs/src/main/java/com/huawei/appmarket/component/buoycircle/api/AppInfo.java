// Stand-in for com.huawei.appmarket.component.buoycircle.api.AppInfo of Huawei's game buoy SDK
// (not served here), with the renamed getters the code calls: K0 (biz name), kM (biz id),
// K0$XI (source key / package).
package com.huawei.appmarket.component.buoycircle.api;

import android.os.Parcel;
import android.os.Parcelable;

public class AppInfo implements Parcelable {
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    private final String bizName;
    private final String bizId;
    private final String sourceKey;

    private AppInfo(Parcel in) {
        bizName = in.readString();
        bizId = in.readString();
        sourceKey = in.readString();
    }

    public String K0() {
        return bizName;
    }

    public String kM() {
        return bizId;
    }

    public String K0$XI() {
        return sourceKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bizName);
        dest.writeString(bizId);
        dest.writeString(sourceKey);
    }
}
