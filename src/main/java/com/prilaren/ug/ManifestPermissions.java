/*
 * Holds the package's custom permission names as string constants, grouped in the nested
 * Permissions class.
 */
package com.prilaren.ug;

public final class ManifestPermissions {
  public static final class Permissions {
    public static final String C2D_MESSAGE = "com.prilaren.ug.permission.C2D_MESSAGE";
    public static final String JPUSH_MESSAGE = "com.prilaren.ug.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.prilaren.ug.permission.MIPUSH_RECEIVE";
  }
}
