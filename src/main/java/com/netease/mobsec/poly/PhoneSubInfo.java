/*
 * Provides client and server plumbing for a binder interface with the descriptor
 * "com.android.internal.telephony.IPhoneSubInfo", laid out as a standard AIDL stub and proxy.
 * asInterface turns a raw IBinder into either a local PhoneSubInfoStub or a PhoneSubInfoProxy.
 * Proxy methods marshal the interface token and any int argument into a Parcel, transact with a
 * fixed code, and read back an exception header and a string. The stub's onTransact unmarshals the
 * same layout, so the codes and argument order on both sides must agree with each other and with
 * the remote service. Proxy methods call kM on entry and K0$XI in their finally blocks.
 */
package com.netease.mobsec.poly;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.galleza.windmoon.removeOnDestinationChangedListener;

/**
 * Each method maps to one transaction code in PhoneSubInfoStub; the three methods taking an int
 * send it right after the interface token.
 */
public interface PhoneSubInfo extends IInterface {
    String getDeviceId() throws RemoteException;

    String getDeviceIdForPhone(int phoneId) throws RemoteException;

    String getDeviceSvn(int slotId) throws RemoteException;

    String getSubscriberId() throws RemoteException;

    String getSubscriberIdForPhone(int phoneId) throws RemoteException;

    String getLine1Number() throws RemoteException;

    String getMsisdn() throws RemoteException;

    String getIccId() throws RemoteException;

    public abstract static class PhoneSubInfoStub extends Binder implements PhoneSubInfo {
        /**
         * Must equal the token the receiving side checks, since enforceInterface rejects a parcel
         * whose leading token differs.
         */
        private static final String DESCRIPTOR = "com.android.internal.telephony.IPhoneSubInfo";
        /**
         * FIRST_CALL_TRANSACTION is 1, which gives codes 1, 2, 3, 4, 7, 9, 11 and 13. Each value
         * must match the number the remote service assigns to that method, or the call reaches a
         * different method.
         */
        public static final int TRANSACTION_getDeviceId = IBinder.FIRST_CALL_TRANSACTION;
        public static final int TRANSACTION_getDeviceIdForPhone = IBinder.FIRST_CALL_TRANSACTION + 1;
        public static final int TRANSACTION_getDeviceSvn = IBinder.FIRST_CALL_TRANSACTION + 2;
        public static final int TRANSACTION_getSubscriberIdForPhone = IBinder.FIRST_CALL_TRANSACTION + 3;
        public static final int TRANSACTION_getSubscriberId = IBinder.FIRST_CALL_TRANSACTION + 6;
        public static final int TRANSACTION_getLine1Number = IBinder.FIRST_CALL_TRANSACTION + 8;
        public static final int TRANSACTION_getIccId = IBinder.FIRST_CALL_TRANSACTION + 10;
        public static final int TRANSACTION_getMsisdn = IBinder.FIRST_CALL_TRANSACTION + 12;

        /**
         * Registers this object as the local implementation for DESCRIPTOR, so queryLocalInterface
         * on it returns the object itself rather than null.
         */
        public PhoneSubInfoStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in gives null out. A binder in this process that answers queryLocalInterface with a
         * PhoneSubInfo is returned as it is, skipping marshalling. Any other binder is wrapped in
         * a new PhoneSubInfoProxy on each call.
         */
        public static PhoneSubInfo asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return iin != null && iin instanceof PhoneSubInfo ? (PhoneSubInfo) iin : new PhoneSubInfo.PhoneSubInfoStub.PhoneSubInfoProxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
          // The literal cases mirror the TRANSACTION_ constants. Each case checks the token, reads
          // its int argument in the order the proxy wrote it, calls the abstract method, then
          // writes a no-exception marker followed by the string. Exceptions thrown by the
          // implementation are not caught here.
          switch (code) {
            case 1:
              data.enforceInterface("com.android.internal.telephony.IPhoneSubInfo");
              String _result = this.getDeviceId();
              reply.writeNoException();
              reply.writeString(_result);
              return true;
            case 2:
              data.enforceInterface("com.android.internal.telephony.IPhoneSubInfo");
              int _arg0 = data.readInt();
              String deviceIdForPhone = this.getDeviceIdForPhone(_arg0);
              reply.writeNoException();
              reply.writeString(deviceIdForPhone);
              return true;
            case 3:
              data.enforceInterface("com.android.internal.telephony.IPhoneSubInfo");
              int slotId = data.readInt();
              String deviceSvn = this.getDeviceSvn(slotId);
              reply.writeNoException();
              reply.writeString(deviceSvn);
              return true;
            case 4:
              data.enforceInterface("com.android.internal.telephony.IPhoneSubInfo");
              int phoneId = data.readInt();
              String subscriberIdForPhone = this.getSubscriberIdForPhone(phoneId);
              reply.writeNoException();
              reply.writeString(subscriberIdForPhone);
              return true;
            case 7:
              data.enforceInterface("com.android.internal.telephony.IPhoneSubInfo");
              String subscriberId = this.getSubscriberId();
              reply.writeNoException();
              reply.writeString(subscriberId);
              return true;
            case 9:
              data.enforceInterface("com.android.internal.telephony.IPhoneSubInfo");
              String line1Number = this.getLine1Number();
              reply.writeNoException();
              reply.writeString(line1Number);
              return true;
            case 11:
              data.enforceInterface("com.android.internal.telephony.IPhoneSubInfo");
              String iccId = this.getIccId();
              reply.writeNoException();
              reply.writeString(iccId);
              return true;
            case 13:
              data.enforceInterface("com.android.internal.telephony.IPhoneSubInfo");
              String msisdn = this.getMsisdn();
              reply.writeNoException();
              reply.writeString(msisdn);
              return true;
            // 1598968902 is the value of IBinder.INTERFACE_TRANSACTION. The reply carries only the
            // descriptor, with no token check and no exception marker.
            case 1598968902:
              reply.writeString("com.android.internal.telephony.IPhoneSubInfo");
              return true;
            // Unknown codes go to Binder.onTransact, which handles the framework's own codes and
            // returns false for the rest.
            default:
              return super.onTransact(code, data, reply, flags);
          }
        }

        /**
         * Client side: each call is a synchronous transact on the stored remote binder, so it
         * blocks until the service replies.
         */
        public static class PhoneSubInfoProxy implements PhoneSubInfo {
            private final IBinder remote;

            /**
             * Package-private, so code outside this package gets a proxy only through asInterface.
             */
            PhoneSubInfoProxy(IBinder remote) {
                removeOnDestinationChangedListener.kM(28281);
                this.remote = remote;
                removeOnDestinationChangedListener.K0$XI(28281);
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Not part of PhoneSubInfo; it returns the same descriptor that the proxy writes as
             * its token.
             */
            public String getInterfaceDescriptor() {
                return "com.android.internal.telephony.IPhoneSubInfo";
            }

            /**
             * Sends code 1 with only the token, since there is no argument.
             * DeviceInfo.getPhoneSubInfo uses this call for index 1.
             */
            @Override
            public String getDeviceId() throws RemoteException {
                removeOnDestinationChangedListener.kM(28282);
                // Both parcels come from the shared Parcel pool and go back in finally, even when
                // transact or readException throws, so no early return may skip that block.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.android.internal.telephony.IPhoneSubInfo");
                    // Flags 0 make this a two-way call. readException then rethrows any exception
                    // the service wrote in place of the no-exception marker, before the string is
                    // read.
                    this.remote.transact(PhoneSubInfoStub.TRANSACTION_getDeviceId, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    removeOnDestinationChangedListener.K0$XI(28282);
                }

                return _result;
            }

            /**
             * The slot index is written after the token, matching case 2 in onTransact, which
             * reads the int straight after enforceInterface.
             */
            @Override
            public String getDeviceIdForPhone(int slotId) throws RemoteException {
                removeOnDestinationChangedListener.kM(28284);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.android.internal.telephony.IPhoneSubInfo");
                    _data.writeInt(slotId);
                    this.remote.transact(PhoneSubInfoStub.TRANSACTION_getDeviceIdForPhone, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    removeOnDestinationChangedListener.K0$XI(28284);
                }

                return _result;
            }

            /**
             * Uses the same layout as getDeviceIdForPhone but sends code 3; case 3 reads the int
             * back as slotId.
             */
            @Override
            public String getDeviceSvn(int slotId) throws RemoteException {
                removeOnDestinationChangedListener.kM(28286);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.android.internal.telephony.IPhoneSubInfo");
                    _data.writeInt(slotId);
                    this.remote.transact(PhoneSubInfoStub.TRANSACTION_getDeviceSvn, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    removeOnDestinationChangedListener.K0$XI(28286);
                }

                return _result;
            }

            /**
             * Sends code 7, which is FIRST_CALL_TRANSACTION + 6, with no argument.
             * DeviceInfo.getPhoneSubInfo uses this call for index 2.
             */
            @Override
            public String getSubscriberId() throws RemoteException {
                removeOnDestinationChangedListener.kM(28293);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.android.internal.telephony.IPhoneSubInfo");
                    this.remote.transact(PhoneSubInfoStub.TRANSACTION_getSubscriberId, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    removeOnDestinationChangedListener.K0$XI(28293);
                }

                return _result;
            }

            /**
             * Sends code 4. The int is named slotId here but phoneId in the interface and in
             * onTransact, and it is passed through unchanged.
             */
            @Override
            public String getSubscriberIdForPhone(int slotId) throws RemoteException {
                removeOnDestinationChangedListener.kM(28290);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.android.internal.telephony.IPhoneSubInfo");
                    _data.writeInt(slotId);
                    this.remote.transact(PhoneSubInfoStub.TRANSACTION_getSubscriberIdForPhone, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    removeOnDestinationChangedListener.K0$XI(28290);
                }

                return _result;
            }

            /**
             * Sends code 9 with no argument; a null string written by the service is read back as
             * null.
             */
            @Override
            public String getLine1Number() throws RemoteException {
                removeOnDestinationChangedListener.kM(28294);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.android.internal.telephony.IPhoneSubInfo");
                    this.remote.transact(PhoneSubInfoStub.TRANSACTION_getLine1Number, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    removeOnDestinationChangedListener.K0$XI(28294);
                }

                return _result;
            }

            /**
             * Sends code 11 with no argument; it uses the same token and reply layout as
             * getDeviceId.
             */
            @Override
            public String getIccId() throws RemoteException {
                removeOnDestinationChangedListener.kM(28296);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.android.internal.telephony.IPhoneSubInfo");
                    this.remote.transact(PhoneSubInfoStub.TRANSACTION_getIccId, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    removeOnDestinationChangedListener.K0$XI(28296);
                }

                return _result;
            }

            /**
             * Sends code 13, the highest declared constant, and reads the reply as the other calls
             * without arguments do.
             */
            @Override
            public String getMsisdn() throws RemoteException {
                removeOnDestinationChangedListener.kM(28297);
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.android.internal.telephony.IPhoneSubInfo");
                    this.remote.transact(PhoneSubInfoStub.TRANSACTION_getMsisdn, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                    removeOnDestinationChangedListener.K0$XI(28297);
                }

                return _result;
            }
        }
    }
}
