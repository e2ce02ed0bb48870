/*
 * Holds one compile-time debug switch, set to off.
 */
package com.prisaria.love;

public final class Config
{
  public static final boolean DEBUG = false;
}
