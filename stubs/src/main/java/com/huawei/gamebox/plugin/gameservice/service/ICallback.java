// Stand-in for the AIDL interface com.huawei.gamebox.plugin.gameservice.service.ICallback of
// Huawei's game service (not served here).
package com.huawei.gamebox.plugin.gameservice.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICallback extends IInterface {
    void onInit(int code) throws RemoteException;

    void response(String method, String jsonResult) throws RemoteException;

    void openView(String method) throws RemoteException;

    abstract class Stub extends Binder implements ICallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
