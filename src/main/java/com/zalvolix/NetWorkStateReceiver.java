/*
 * Reacts to a connectivity broadcast by clearing the native link cache in NetworkLinkPreference
 * when it finds a network that is not connected. Before Lollipop it checks the Wi-Fi and mobile
 * entries by type; from Lollipop on it walks every network that ConnectivityManager reports.
 */
package com.zalvolix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.galleza.windmoon.MethodTrace;

public class NetWorkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MethodTrace.enter(110953);
        // getAllNetworks and getNetworkInfo(Network) exist only from API 21, hence the split.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                MethodTrace.exit(110953);
                return;
            }
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // A device that lacks either the Wi-Fi or the mobile type returns here without
            // clearing the cache.
            if (null == wifiInfo || null == mobileInfo) {
                MethodTrace.exit(110953);
                return;
            }
            // The cache is cleared unless both are connected; e.g. Wi-Fi connected with mobile
            // down still clears it.
            if (!wifiInfo.isConnected() || !mobileInfo.isConnected()) {
                Log.e("NetWorkStateReceiver", "网络状态已经改变+");
                NetworkLinkPreference.cleanCache();
            }
        } else {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                MethodTrace.exit(110953);
                return;
            }
            Network[] networks = cm.getAllNetworks();
            if (networks == null) {
                MethodTrace.exit(110953);
                return;
            }
            for (int i = 0; i < networks.length; i++) {
                NetworkInfo networkInfo = cm.getNetworkInfo(networks[i]);
                // cleanCache runs once per disconnected network, so two such networks clear it
                // twice; networks that have no info are skipped.
                if (networkInfo != null && !networkInfo.isConnected()) {
                    NetworkLinkPreference.cleanCache();
                    Log.e("NetWorkStateReceiver", "网络状态已经改变++");
                }
            }
        }
        MethodTrace.exit(110953);
    }
}
