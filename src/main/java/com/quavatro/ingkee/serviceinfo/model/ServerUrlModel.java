/*
 * Holds one server address entry, a key and a URL, read from JSON under the names "key" and "url".
 * Both fields start as empty strings. Equality compares both fields while the hash uses only the
 * key, which stays consistent because equal entries always share a key.
 */
package com.quavatro.ingkee.serviceinfo.model;

import com.galleza.windmoon.MethodTrace;
import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public class ServerUrlModel implements Serializable, ProguardKeep {

    @SerializedName("key")
    public String key;

    @SerializedName("url")
    public String url;

    public ServerUrlModel() {
        this.url = "";
        this.key = "";
    }

    @Override
    public boolean equals(Object o) {
        MethodTrace.enter(101616);
        if (this == o) {
            MethodTrace.exit(101616);
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            MethodTrace.exit(101616);
            return false;
        }
        ServerUrlModel serverUrlModel = (ServerUrlModel) o;
        String url = this.url;
        // A null url equals only a null url; otherwise String.equals decides, so "" and null
        // differ.
        if (url == null ? serverUrlModel.url != null : !url.equals(serverUrlModel.url)) {
            MethodTrace.exit(101616);
            return false;
        }
        String key = this.key;
        String otherKey = serverUrlModel.key;
        // Keys are compared null-safely in the same way, and two null keys count as equal.
        if (key != null) {
            boolean equals = key.equals(otherKey);
            MethodTrace.exit(101616);
            return equals;
        }
        if (otherKey != null) {
            MethodTrace.exit(101616);
            return false;
        }
        MethodTrace.exit(101616);
        return true;
    }

    @Override
    public int hashCode() {
        MethodTrace.enter(101617);
        String key = this.key;
        // A null key hashes to 0. The url is left out, so entries with one key and different urls
        // share a hash but still compare unequal.
        int hashCode = key != null ? key.hashCode() : 0;
        MethodTrace.exit(101617);
        return hashCode;
    }

    @Override
    public String toString() {
        MethodTrace.enter(101618);
        String result = "ServerUrlModel{url='" + this.url + "', key='" + this.key + "'}";
        MethodTrace.exit(101618);
        return result;
    }
}
