/*
 * Holds this package's C2D_MESSAGE permission name as a string constant.
 */
package com.talvinix.ng.learnoromo;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.talvinix.ng.learnoromo.permission.C2D_MESSAGE";
  }
}
