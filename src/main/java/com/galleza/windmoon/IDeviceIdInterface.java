/*
 * Binder interface for a remote identifier service, in the standard AIDL shape. Stub.asInterface
 * returns the in-process object when the binder lives in the same process and otherwise wraps it
 * in Proxy. Each Proxy method obtains request and reply parcels, writes the interface token and
 * any string argument, makes a blocking transact call with its own code, rethrows any exception
 * the remote side wrote, then reads a string or int result and recycles both parcels. The codes
 * are 1 for readId, 3 for isEnabled, 4 for queryValue, 5 for queryAlternate and 6 for
 * isEnabledFor, and must match the service side.
 */
package com.galleza.windmoon;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface IDeviceIdInterface extends IInterface
{
    public static abstract class Stub extends Binder implements IDeviceIdInterface
    {
        /**
         * Returns null for a null binder, so callers must check the result before use.
         */
        public static IDeviceIdInterface asInterface(IBinder binder)
        {

            // Just return if this binder is null.
            if (binder == null) {
                return null;
            }

            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            /*
             * If this binder is in the same process, just return the local interface.
             * Otherwise return the proxy class that can call this binder transparently.
             *
             */
            if (((localInterface != null)) && ((localInterface instanceof IDeviceIdInterface))) {
                return (IDeviceIdInterface) localInterface;
            }
            return new Proxy(binder);
        }

        /**
         * Client side of the interface; holds the remote binder and turns each call into one
         * transaction.
         */
        public static class Proxy implements IDeviceIdInterface {
            public IBinder remote;

            public Proxy(IBinder binder) {
                MethodTrace.enter(40896);
                this.remote = binder;
                MethodTrace.exit(40896);
            }

            @Override
            public String queryValue(String key) {
                try {
                    MethodTrace.enter(40899);
                    // Parcels come from a shared pool, and the finally block recycles both even
                    // when the transaction throws.
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        // The token lets the receiving side check that the request is meant for
                        // this descriptor before it reads arguments.
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeString(key);
                        // Flag 0 makes a two-way call: the thread blocks until the service
                        // replies.
                        this.remote.transact(4, _data, _reply, 0);
                        // Must come before reading the result, because the reply begins with the
                        // exception status; a remote exception is rethrown here.
                        _reply.readException();
                        return _reply.readString();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                        MethodTrace.exit(40899);
                    }
                } catch (Throwable t) {
                    // RemoteException from transact and any other failure pass through unchanged
                    // but undeclared.
                    throw rethrowUnchecked(t);
                }
            }

            @Override
            public boolean isEnabled() {
                try {
                    MethodTrace.enter(40898);
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        this.remote.transact(3, _data, _reply, 0);
                        _reply.readException();
                        // Any nonzero int in the reply reads as true.
                        return _reply.readInt() != 0;
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                        MethodTrace.exit(40898);
                    }
                } catch (Throwable t) {
                    throw rethrowUnchecked(t);
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String queryAlternate(String key) {
                try {
                    MethodTrace.enter(40900);
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeString(key);
                        this.remote.transact(5, _data, _reply, 0);
                        _reply.readException();
                        return _reply.readString();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                        MethodTrace.exit(40900);
                    }
                } catch (Throwable t) {
                    throw rethrowUnchecked(t);
                }
            }

            @Override
            public String readId() {
                try {
                    MethodTrace.enter(40897);
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        this.remote.transact(1, _data, _reply, 0);
                        _reply.readException();
                        return _reply.readString();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                        MethodTrace.exit(40897);
                    }
                } catch (Throwable t) {
                    throw rethrowUnchecked(t);
                }
            }

            @Override
            public boolean isEnabledFor(String key) {
                try {
                    MethodTrace.enter(40901);
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeString(key);
                        this.remote.transact(6, _data, _reply, 0);
                        _reply.readException();
                        return _reply.readInt() != 0;
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                        MethodTrace.exit(40901);
                    }
                } catch (Throwable t) {
                    throw rethrowUnchecked(t);
                }
            }

            // Rethrows checked exceptions such as RemoteException without declaring them.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                // The cast to T is erased at runtime, so the original throwable is thrown as is;
                // the method never returns, and its return type only lets callers write throw in
                // front of the call.
                throw (T) thrown;
            }
        }

        /**
         * Must equal the descriptor the service registers, or queryLocalInterface finds nothing
         * and the service may refuse the token.
         */
        private static final String DESCRIPTOR = "com.zui.deviceidservice.IDeviceidInterface";

    }


    /**
     * Through Proxy, each of these methods is a blocking cross-process call that may throw an
     * undeclared RemoteException.
     */
    String queryValue(String key);
    boolean isEnabled();

    String queryAlternate(String key);
    String readId();

    boolean isEnabledFor(String key);
}
