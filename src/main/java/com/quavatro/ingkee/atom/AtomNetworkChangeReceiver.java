/*
 * Listens for connectivity broadcasts and tells the DeviceInfoCollector singleton to refresh its
 * network information. The tracer calls wrap every pass through onReceive, including broadcasts
 * that are ignored.
 */
package com.quavatro.ingkee.atom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.galleza.windmoon.MethodTracer;
import com.galleza.windmoon.DeviceInfoCollector;

public class AtomNetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MethodTracer.methodIn(89077);
        // Only CONNECTIVITY_ACTION triggers a refresh. Any other action reaching this receiver
        // falls straight through to the exit trace.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            DeviceInfoCollector.getInstance().updateNetworkInfo();
        }
        MethodTracer.methodOut(89077);
    }
}
