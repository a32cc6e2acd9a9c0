/*
 * Builds a request for the nearby-data delete path, sending the key from bf.f(context) and the
 * user id given at construction, and turns any reply into zero.
 */
package com.amap.api.services.a;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.galleza.windmoon.MethodTrace;

/**
 * 根据用户ID删除位置点列表实现类。
 */
public class t extends b {
    private Context context;
    private String userId;

    /**
     * The same string goes to the superclass and is kept as the user id for the query.
     */
    public t(Context context, String str) {
        super(context, str);
        this.context = context;
        this.userId = str;
    }

    @Override
    protected Object a(String str) throws AMapException {
        MethodTrace.enter(71831);
        Integer result = e(str);
        MethodTrace.exit(71831);
        return result;
    }

    @Override
    protected String g() {
        MethodTrace.enter(71828);
        StringBuffer stringBuffer = new StringBuffer();
        // With key K and user id U the body is "key=K&userid=U".
        stringBuffer.append("key=").append(bf.f(this.context)).append("&userid=").append(this.userId);
        String stringBuffer2 = stringBuffer.toString();
        MethodTrace.exit(71828);
        return stringBuffer2;
    }

    protected Integer e(String str) throws AMapException {
        MethodTrace.enter(71829);
        // The reply text is never read, so any input, even null, gives 0.
        Integer valueOf = Integer.valueOf(0);
        MethodTrace.exit(71829);
        return valueOf;
    }

    @Override
    public String i() {
        MethodTrace.enter(71830);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(i.c());
        // The path is appended to whatever prefix i.c() returns.
        stringBuilder.append("/nearby/data/delete");
        String stringBuilder2 = stringBuilder.toString();
        MethodTrace.exit(71830);
        return stringBuilder2;
    }
}
