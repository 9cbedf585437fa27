/*
 * Permission name strings kept as constants: network state, internet access and an app-specific
 * message permission.
 */
package com.brimevo.divantv;

public final class Manifest {

    public static final class permission {
        public static final String ACCESS_NETWORK_STATE = "android.permission.ACCESS_NETWORK_STATE";
        public static final String INTERNET = "android.permission.INTERNET";
        public static final String C2D_MESSAGE = "com.brimevo.divantv.permission.C2D_MESSAGE";
    }
}
