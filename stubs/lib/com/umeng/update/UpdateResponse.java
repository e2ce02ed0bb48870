/*
 * Stand-in for Umeng update's response; the update service can't be had here, so none is made.
 */
package com.umeng.update;

public class UpdateResponse {
}
