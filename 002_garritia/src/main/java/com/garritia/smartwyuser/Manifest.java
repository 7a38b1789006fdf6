/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.garritia.smartwyuser;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.garritia.smartwyuser.permission.JPUSH_MESSAGE";
    }
}
