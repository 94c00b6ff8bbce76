/*
 * Exposes the C2D_MESSAGE permission name string as a constant for this package.
 */
package com.velbevan.ribbonmenu;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.example.boosterapp.network_booster.permission.C2D_MESSAGE";
    }
}
