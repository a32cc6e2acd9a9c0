/*
 * Client-side Binder proxy that writes a DataBuffer, plus an optional callback binder, into a
 * Parcel and sends it to a remote object. queueBuffer uses transaction code 1 and waits for a
 * reply, while sendBuffer uses code 2 as a one-way call. Both hand the work to AidlInvokeStub's
 * default implementation when the remote does not handle the transaction and such a default
 * exists.
 */
package com.galleza.windmoon;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class PushInvokeProxy implements setExpandActivityOverflowButtonDrawable {
    private IBinder remote;

    PushInvokeProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void queueBuffer(cn.asus.push.DataBuffer dataBuffer) throws RemoteException {
        MethodTrace.enter(57989);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.asus.push.IAIDLInvoke");
            // A leading 1 or 0 tells the receiver whether a buffer follows, so a null buffer is
            // sent as the single int 0.
            if (dataBuffer != null) {
                data.writeInt(1);
                dataBuffer.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // Fall back to the default implementation when the transaction is not handled
            if (this.remote.transact(1, data, reply, 0) || AidlInvokeStub.getDefault() == null) {
                // readException rethrows any exception the remote side wrote into the reply; this
                // line is also reached when transact returned false and no default implementation
                // exists.
                reply.readException();
            } else {
                AidlInvokeStub.getDefault().queueBuffer(dataBuffer);
            }
        } finally {
            // Both parcels come from a pool and are recycled in finally, even when transact or the
            // fallback throws.
            reply.recycle();
            data.recycle();
            MethodTrace.exit(57989);
        }
    }

    public static setExpandActivityOverflowButtonDrawable defaultImpl;

    @Override
    public final void sendBuffer(cn.asus.push.DataBuffer dataBuffer, setActivityChooserModel callback) throws RemoteException {
        MethodTrace.enter(57990);
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.asus.push.IAIDLInvoke");
            if (dataBuffer != null) {
                data.writeInt(1);
                dataBuffer.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            // Flag 1 makes the call one-way, so no reply parcel is passed and no remote exception
            // is read back.
            if (!(this.remote.transact(2, data, null, 1) || AidlInvokeStub.getDefault() == null)) {
                AidlInvokeStub.getDefault().sendBuffer(dataBuffer, callback);
            }
        } finally {
            data.recycle();
            MethodTrace.exit(57990);
        }
    }
}
