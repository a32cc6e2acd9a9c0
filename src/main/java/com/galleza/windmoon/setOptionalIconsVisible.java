/*
 * Wraps an IBinder as a WindowIdentity whose equality and hash code are the binder's, so two
 * wrappers around the same binder act as one key in maps and sets.
 */
package com.galleza.windmoon;

import android.os.IBinder;

class setOptionalIconsVisible implements WindowIdentity {
        private final IBinder binder;

        setOptionalIconsVisible(IBinder iBinder) {
            this.binder = iBinder;
        }

        @Override
        public boolean equals(Object object) {
            removeOnDestinationChangedListener.begin(28839);
            // The instanceof test makes a null or foreign argument return false; both binders must
            // be non-null.
            boolean z = (object instanceof setOptionalIconsVisible) && ((setOptionalIconsVisible) object).binder.equals(this.binder);
            removeOnDestinationChangedListener.end(28839);
            return z;
        }

        @Override
        public int hashCode() {
            removeOnDestinationChangedListener.begin(28840);
            int hashCode = this.binder.hashCode();
            removeOnDestinationChangedListener.end(28840);
            return hashCode;
        }
    }
