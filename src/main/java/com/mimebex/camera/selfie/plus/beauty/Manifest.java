/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package com.mimebex.camera.selfie.plus.beauty;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.mimebex.camera.selfie.plus.beauty.permission.C2D_MESSAGE";
    }
}
