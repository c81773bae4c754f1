/*
 * Declares the application's custom JPush message permission name as a constant.
 */
package com.pelnenor.yixueshi;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.pelnenor.yixueshi.permission.JPUSH_MESSAGE";
  }
}
