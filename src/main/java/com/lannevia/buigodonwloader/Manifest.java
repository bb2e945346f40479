/*
 * Holds the package-scoped C2D_MESSAGE permission name as a string constant.
 */
package com.lannevia.buigodonwloader;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.lannevia.buigodonwloader.permission.C2D_MESSAGE";
    }
}
