/*
 * Gives this package the same C2D_MESSAGE permission name as the other packages.
 */
package net.robotmedia.billing;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.example.boosterapp.network_booster.permission.C2D_MESSAGE";
    }
}
