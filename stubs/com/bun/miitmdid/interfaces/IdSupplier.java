// Stand-in for the MSA OAID SDK's IdSupplier (none is supplied here).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();
    String getOAID();
}
