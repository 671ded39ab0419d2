/*
 * Declares the app's custom permission name as a string constant, inside a nested class called
 * permission.
 */
package com.dorridor;

public final class Manifest {
  public static final class permission {
    public static final String RECEIVE_MSG = "com.dorridor.permission.RECEIVE_MSG";
  }
}
