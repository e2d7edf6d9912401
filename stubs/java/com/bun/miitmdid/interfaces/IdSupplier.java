package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA OAID SDK's id supplier (vendor AAR, not served). */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
