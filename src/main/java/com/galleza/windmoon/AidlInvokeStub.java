/*
 * Server side of a Binder interface: onTransact unpacks each incoming parcel into a call to this
 * object's queueBuffer or sendBuffer, both declared through
 * setExpandActivityOverflowButtonDrawable and supplied by a subclass. asInterface goes the other
 * way and turns an IBinder into that interface. It hands back the local object when the binder
 * lives in this process and a PushInvokeProxy wrapper otherwise. Each transaction checks the
 * interface token before it reads any arguments.
 */
package com.galleza.windmoon;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** 服务端 Binder，对应接口 cn.asus.push.IAIDLInvoke **/
public abstract class AidlInvokeStub extends Binder implements setExpandActivityOverflowButtonDrawable
{
    private static final String DESCRIPTOR = "cn.asus.push.IAIDLInvoke";

    static final int TRANSACTION_queueBuffer = 1;
    static final int TRANSACTION_sendBuffer = 2;

    public AidlInvokeStub()
    {
        // Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface find this
        // object, so callers in the same process get it directly instead of a proxy.
        this.attachInterface(this, DESCRIPTOR);
    }

    public static setExpandActivityOverflowButtonDrawable getDefault()
    {
        return PushInvokeProxy.defaultImpl;
    }

    /** 同进程时返回本地实现，跨进程时返回代理 **/
    public static setExpandActivityOverflowButtonDrawable asInterface(IBinder binder) {
        // A null binder yields null rather than a proxy around nothing.
        if(binder==null)
        {
            return null;
        }
        IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
        if((iin!=null) && (iin instanceof setExpandActivityOverflowButtonDrawable))
        {
            return (setExpandActivityOverflowButtonDrawable)iin;
        }
        // No local object matched, so calls must cross processes through a proxy that writes
        // parcels in the order onTransact reads them.
        return new PushInvokeProxy(binder);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

        switch (code)
        {
            // Answers the standard query a caller makes to learn which interface this binder
            // implements.
            case INTERFACE_TRANSACTION:
            {
                reply.writeString(DESCRIPTOR);
                return true;
            }

            case TRANSACTION_queueBuffer:
            {
                // Rejects the call with a SecurityException when the caller's interface token does
                // not match DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);

                cn.asus.push.DataBuffer buffer;
                // An int flag precedes the parcelable: nonzero means a DataBuffer follows, zero
                // means the caller passed null; the read order must match the order the proxy
                // wrote.
                if(data.readInt() != 0)
                {
                    buffer = cn.asus.push.DataBuffer.CREATOR.createFromParcel(data);
                }else
                {
                    buffer = null;
                }

                queueBuffer(buffer);

                reply.writeNoException();

                return true;
            }

            case TRANSACTION_sendBuffer:
            {
                data.enforceInterface(DESCRIPTOR);

                cn.asus.push.DataBuffer buffer;
                if(data.readInt() != 0)
                {
                    buffer = cn.asus.push.DataBuffer.CREATOR.createFromParcel(data);
                }else
                {
                    buffer = null;
                }

                // After the optional buffer, the parcel carries a binder that is wrapped as a
                // setActivityChooserModel through its Stub.asInterface.
                sendBuffer(buffer, setActivityChooserModel.Stub.asInterface(data.readStrongBinder()));

                return true;
            }
        }

        // Codes not handled here go to Binder's base implementation.
        return super.onTransact(code, data, reply, flags);
    }
}
