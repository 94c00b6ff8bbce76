/*
 * Holds one constant, the C2D_MESSAGE permission name, inside a nested permission class.
 */
package com.evsavio.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.example.boosterapp.network_booster.permission.C2D_MESSAGE";
    }
}
