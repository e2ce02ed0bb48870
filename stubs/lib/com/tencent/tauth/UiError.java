/*
 * Stand-in for the Tencent QQ SDK's error type; the stand-in sign-in never fails.
 */
package com.tencent.tauth;

public class UiError {
}
