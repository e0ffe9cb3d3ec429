/*
 * Declares the name of the one custom permission this app defines.
 */
package com.jalterex.suwa.android;

public final class Manifest {
  public static final class permission {
    public static final String integrate="getui.permission.GetuiService.com.HBuilder.integrate";
  }
}
