package com.galleza.windmoon;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class AlipayInstalledHandler extends JsActionHandler
{
    private boolean alipayInstalled;
    
    public AlipayInstalledHandler(final String pageUrl, final JsListener callback) {
        super(pageUrl, callback);
    }
    
    private boolean isAlipayInstalled() {
        MethodTrace.enter(259);
        final PackageManager packageManager = AppGlobals.getPackageManager2();
        final Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("alipays://"));
        final List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 64);
        // A null result list counts as not installed. Any non-empty list means at least one
        // activity resolves the scheme, so it counts as installed.
        boolean b = false;
        if (queryIntentActivities != null) {
            b = (queryIntentActivities.size() > 0);
        }
        MethodTrace.exit(259);
        return b;
    }
    
    @Override
    public void refreshAlipayState() {
        MethodTrace.enter(253);
        this.alipayInstalled = this.isAlipayInstalled();
        MethodTrace.exit(253);
    }
    
    @Override
    public void reportAlipayState() {
        MethodTrace.enter(256);
        // The event carries 1 when installed and 0 otherwise.
        if (this.alipayInstalled) {
            EventDispatcher.getDefault().post(new AlipayInstalledEvent(1));
        }
        else {
            EventDispatcher.getDefault().post(new AlipayInstalledEvent(0));
        }
        MethodTrace.exit(256);
    }
}
