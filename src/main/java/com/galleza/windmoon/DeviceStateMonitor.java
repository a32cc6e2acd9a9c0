/*
 * Turns system broadcasts about battery, screen and connectivity into events posted on the
 * EventBus singleton. init builds the static instance, and the constructor registers both
 * receivers right away. Each init call builds and registers another pair of receivers. Battery
 * events are posted only when the combined charging-or-full state changes.
 */
package com.galleza.windmoon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.BatteryManager;

public class DeviceStateMonitor {

    private Context appContext;

    /**
     * True only while the reported status is exactly CHARGING.
     */
    private boolean isCharging;
    /**
     * Last posted state, with FULL counted as charging. It is compared against each broadcast so
     * that only changes are posted.
     */
    private boolean chargingState;

    private final BroadcastReceiver batteryReceiver;
    private BroadcastReceiver screenReceiver;

    private static DeviceStateMonitor instance;

    public static void init(Context context) {
        Trace.enter(1182);
        instance = new DeviceStateMonitor(context);
        Trace.exit(1182);
    }

    private DeviceStateMonitor(Context context) {
        Trace.enter(1179);
        isCharging = false;
        chargingState = false;
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Trace.enter(1178);
                String action = intent.getAction();
                if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                            BatteryManager.BATTERY_STATUS_UNKNOWN);
                    isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
                    // Example: going from CHARGING to FULL drops isCharging to false, but newState
                    // stays true, so no event is posted.
                    boolean newState = (BatteryManager.BATTERY_STATUS_CHARGING == status || BatteryManager.BATTERY_STATUS_FULL == status);
                    // chargingState starts false, so the first battery broadcast posts an event
                    // only if the device is already charging or full.
                    if (chargingState != newState) {
                        chargingState = newState;
                        EventBus.getInstance().post(new BatteryChargingEvent(chargingState));
                    }
                }
                Trace.exit(1178);
            }
        };
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Trace.enter(1180);
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    EventBus.getInstance().post(new ScreenStateEvent(false));
                } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    EventBus.getInstance().post(new ScreenStateEvent(true));
                } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    EventBus.getInstance().post(new NetworkChangeEvent());
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                }
                Trace.exit(1180);
            }
        };
        appContext = context.getApplicationContext();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(screenReceiver, intentFilter);
        // The battery receiver is registered with its own filter, separate from the screen and
        // network receiver.
        context.registerReceiver(batteryReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
        Trace.exit(1179);
    }


}
