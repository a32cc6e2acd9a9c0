package com.galleza.windmoon;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The callback that the push service binder (cn.asus.push.IAIDLInvoke) hands back with a buffer it
 * sends: a binder interface, local in this process or proxied across it.
 */
public interface setActivityChooserModel extends IInterface {

    abstract class Stub extends Binder implements setActivityChooserModel {
        private static final String DESCRIPTOR = "cn.asus.push.IAIDLCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** The local callback behind the binder, else a proxy that holds the remote binder. */
        public static setActivityChooserModel asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof setActivityChooserModel) {
                return (setActivityChooserModel) local;
            }
            return new setActivityChooserModel() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
