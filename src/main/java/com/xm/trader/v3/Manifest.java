/*
 * Declares the app's JPUSH_MESSAGE permission name as a string constant in nested class
 * permission.
 */
package com.xm.trader.v3;

public final class Manifest {
    public Manifest() {
    }

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.xm.trader.v3.permission.JPUSH_MESSAGE";

        public permission() {
        }
    }
}
