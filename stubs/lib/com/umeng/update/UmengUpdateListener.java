/*
 * Stand-in for Umeng update's result listener; the update service can't be had here.
 */
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
