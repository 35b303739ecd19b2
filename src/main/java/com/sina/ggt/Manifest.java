/*
 * Holds permission name strings as constants in a nested class, so code elsewhere can use them by
 * field name rather than repeating the literals.
 */
package com.sina.ggt;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.sina.ggt.permission.C2D_MESSAGE";

    public static final String MESSAGE = "com.sina.ggt.push.permission.MESSAGE";

    public static final String MIPUSH_RECEIVE = "com.sina.ggt.permission.MIPUSH_RECEIVE";

    public static final String PROCESS_PUSH_MSG = "com.sina.ggt.permission.PROCESS_PUSH_MSG";

    public static final String ggt = "getui.permission.GetuiService.com.sina.ggt";
  }
}
