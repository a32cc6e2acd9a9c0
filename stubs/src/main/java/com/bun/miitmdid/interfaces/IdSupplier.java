// Stand-in for com.bun.miitmdid.interfaces.IdSupplier of the MSA OAID SDK (not served here).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
