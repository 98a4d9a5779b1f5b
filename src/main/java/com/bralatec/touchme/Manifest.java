/*
 * Holds permission name strings as constants, grouped under the nested permission class so they
 * read as Manifest.permission.X.
 */
package com.bralatec.touchme;

public final class Manifest {
    public static final class permission {
        public static final String CLIENT="hbbsoft.android.permissions.CLIENT";
        public static final String SERVICE="hbbsoft.android.permissions.SERVICE";
        public static final String VOTE="hbbsoft.android.permissions.VOTE";
        
        public static final String GetuiService = "getui.permission.GetuiService";
    }
}
