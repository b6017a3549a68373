package com.jaldeto.oess;

/**
 * Holds the permission string used to gate push message delivery for this application id.
 */
public final class Manifest {
  public static final class permission {
    /**
     * permission to receive push notifications from the GCM service
     */
    public static final String C2D_MESSAGE = "com.jaldeto.oess.demo.permission.C2D_MESSAGE";
  }
}
