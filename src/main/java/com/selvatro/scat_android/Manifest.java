package com.selvatro.scat_android;

/**
 * Holds permission names this app declares, for use in code.
 */
public final class Manifest {
  public static final class permission {
    /**
     * The name of the permission that an application must hold in order to receive push notifications
     * provided by the cloud.
     */
    public static final String C2D_MESSAGE="com.selvatro.scat_android.permission.C2D_MESSAGE";
  }
}
