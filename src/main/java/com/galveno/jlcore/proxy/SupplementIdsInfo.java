/*
 * Holds a support flag and three identifier strings as public mutable fields that the constructor
 * sets together, and toString prints all four in one line for logging or debugging.
 */
package com.galveno.jlcore.proxy;

import com.galleza.windmoon.removeOnDestinationChangedListener;

public class SupplementIdsInfo {

    public boolean isSupport;
    public String oaid;
    public String vaid;
    public String aaid;

    public SupplementIdsInfo(boolean isSupport, String oaid, String vaid, String aaid) {
        this.isSupport = isSupport;
        this.oaid = oaid;
        this.vaid = vaid;
        this.aaid = aaid;
    }

    @Override
    public String toString() {
        removeOnDestinationChangedListener.kM(50735);
        // Concatenation turns a null field into the text null, so a missing oaid prints as
        // oaid='null' rather than failing.
        String res = "SupplementIdsInfo{" +
                "isSupport=" + isSupport +
                ", oaid='" + oaid + '\'' +
                ", vaid='" + vaid + '\'' +
                ", aaid='" + aaid + '\'' +
                '}';
        removeOnDestinationChangedListener.K0$XI(50735);
        return res;
    }
}
