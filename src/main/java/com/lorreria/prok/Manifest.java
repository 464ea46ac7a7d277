/*
 * Exposes the package's custom permission name as a string constant.
 */
package com.lorreria.prok;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.lorreria.prok.permission.C2D_MESSAGE";
    }
}
