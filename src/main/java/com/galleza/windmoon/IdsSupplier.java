/*
 * Binder client for a remote identifier service addressed by the descriptor
 * com.android.creator.IdsSupplier. Stub.asInterface turns an IBinder into an IdsSupplier: the
 * local object when the binder lives in this process, otherwise a Proxy. Each Proxy call writes
 * its request into a Parcel and makes a blocking transact with a fixed transaction code. It then
 * rethrows any remote exception and reads the reply, so the codes and the argument order must
 * match the service side.
 */
package com.galleza.windmoon;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IdsSupplier extends IInterface {

  boolean isLimited() throws RemoteException;

  String getSerial() throws RemoteException;

  String getIdentifier() throws RemoteException;

  String getIdentifierFor(String str) throws RemoteException;

  /**
   * Binder base class, so a concrete service must subclass it; clients reach an implementation
   * through asInterface.
   */
  abstract class Stub extends Binder implements IdsSupplier {
    public static IdsSupplier asInterface(IBinder iBinder) {
      IInterface queryLocalInterface;
      // A null binder yields null rather than a Proxy, so callers must check the result.
      if (iBinder == null) {
        return null;
      }
      queryLocalInterface = iBinder.queryLocalInterface("com.android.creator.IdsSupplier");
      // The instanceof test also rejects null, so a binder from another process, whose local
      // interface is null, gets a Proxy.
      if (queryLocalInterface == null || !(queryLocalInterface instanceof IdsSupplier)) {
        return new Proxy(iBinder);
      }
      return (IdsSupplier) queryLocalInterface;
    }

    public static class Proxy implements IdsSupplier {

      /**
       * Binder every call is sent through; asBinder returns it unchanged.
       */
      public IBinder remote;

      public Proxy(IBinder iBinder) {
        MethodTrace.enter(38592);
        this.remote = iBinder;
        MethodTrace.exit(38592);
      }

      @Override
      public IBinder asBinder() {
        return this.remote;
      }

      @Override
      public boolean isLimited() throws RemoteException {
        boolean limited = false;
        MethodTrace.enter(38594);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          // The interface token goes first so the remote side can check the descriptor before
          // reading anything else.
          data.writeInterfaceToken("com.android.creator.IdsSupplier");
          // Flag 0 makes this a two-way call that blocks until the reply parcel is filled.
          this.remote.transact(1, data, reply, 0);
          // Rethrows an exception the service wrote into the reply, before any result is read.
          reply.readException();
          // The reply carries the boolean as an int: 0 maps to false, and any other value, such as
          // 1, maps to true.
          if (reply.readInt() != 0) {
            limited = true;
          }
          return limited;
        } finally {
          reply.recycle();
          data.recycle();
          MethodTrace.exit(38594);
        }
      }

      @Override
      public String getSerial() throws RemoteException {
        MethodTrace.enter(38595);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.android.creator.IdsSupplier");
          this.remote.transact(3, data, reply, 0);
          reply.readException();
          return reply.readString();
        } finally {
          reply.recycle();
          data.recycle();
          MethodTrace.exit(38595);
        }
      }

      @Override
      public String getIdentifier() throws RemoteException {
        MethodTrace.enter(38608);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.android.creator.IdsSupplier");
          this.remote.transact(4, data, reply, 0);
          reply.readException();
          return reply.readString();
        } finally {
          reply.recycle();
          data.recycle();
          MethodTrace.exit(38608);
        }
      }

      @Override
      public String getIdentifierFor(String str) throws RemoteException {
        MethodTrace.enter(38668);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.android.creator.IdsSupplier");
          // The argument follows the token, matching the order in which the service reads it.
          data.writeString(str);
          this.remote.transact(5, data, reply, 0);
          reply.readException();
          // The parameter is reused to hold the returned string; the caller's own reference is
          // unaffected.
          str = reply.readString();
          return str;
        } finally {
          reply.recycle();
          data.recycle();
          MethodTrace.exit(38668);
        }
      }
    }
  }
}
