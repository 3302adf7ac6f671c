/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package com.syrelia.mode;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.syrelia.mode.permission.C2D_MESSAGE";
  }
}
