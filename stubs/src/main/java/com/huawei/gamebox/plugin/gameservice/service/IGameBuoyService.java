// Stand-in for the AIDL interface com.huawei.gamebox.plugin.gameservice.service.IGameBuoyService
// of Huawei's game service (not served here): no game service is present, so a binder never
// yields a service.
package com.huawei.gamebox.plugin.gameservice.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IGameBuoyService extends IInterface {
    void request(RequestInfo info, ICallback callback) throws RemoteException;

    abstract class Stub {
        public static IGameBuoyService asInterface(IBinder binder) {
            return null;
        }
    }
}
