// Stand-in for com.amap.api.services.a. b, the AMap search SDK's obfuscated request base (not served: the
// served search 7.9.0 jar has no com.amap.api.services.a), which the SDK's own nearby-delete request t
// (first commit) extends: a request names its URL i(), its body g() and parses the reply in a(...).
package com.amap.api.services.a;

import android.content.Context;

import com.amap.api.services.core.AMapException;

public abstract class b {
    public b(Context context, String param) {
    }

    protected abstract Object a(String response) throws AMapException;

    protected abstract String g();

    public abstract String i();
}
