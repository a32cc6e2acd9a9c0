/*
 * Binder interface with one callback that receives a Bundle and may throw RemoteException.
 */
package com.galleza.windmoon;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface BundleCallback extends IInterface {
    void onResult(Bundle bundle) throws RemoteException;
}
