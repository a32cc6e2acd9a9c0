// Stand-in for com.microquation.linkedme.android.util.LinkProperties of the LinkedME SDK (not
// served here): the parcel a resolved deep link carries. Without the LinkedME service no link
// was referred, so getReferredLinkProperties() is null.
package com.microquation.linkedme.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class LinkProperties implements Parcelable {
    public static final Creator<LinkProperties> CREATOR = new Creator<LinkProperties>() {
        @Override
        public LinkProperties createFromParcel(Parcel in) {
            return new LinkProperties(in);
        }

        @Override
        public LinkProperties[] newArray(int size) {
            return new LinkProperties[size];
        }
    };

    private final String channel;
    private final String lmLink;
    private final String h5Url;
    private final boolean lmNewUser;
    private final HashMap<String, String> controlParams = new HashMap<>();

    private LinkProperties(Parcel in) {
        channel = in.readString();
        lmLink = in.readString();
        h5Url = in.readString();
        lmNewUser = in.readInt() != 0;
        int size = in.readInt();
        for (int i = 0; i < size; i++) controlParams.put(in.readString(), in.readString());
    }

    public static LinkProperties getReferredLinkProperties() {
        return null;
    }

    public HashMap<String, String> getControlParams() {
        return controlParams;
    }

    public String getChannel() {
        return channel;
    }

    public String getLMLink() {
        return lmLink;
    }

    public String getH5Url() {
        return h5Url;
    }

    public boolean isLMNewUser() {
        return lmNewUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeString(lmLink);
        dest.writeString(h5Url);
        dest.writeInt(lmNewUser ? 1 : 0);
        dest.writeInt(controlParams.size());
        for (HashMap.Entry<String, String> e : controlParams.entrySet()) {
            dest.writeString(e.getKey());
            dest.writeString(e.getValue());
        }
    }
}
