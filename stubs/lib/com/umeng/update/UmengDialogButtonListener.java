/*
 * Stand-in for Umeng update's dialog button listener; the update service can't be had here.
 */
package com.umeng.update;

public interface UmengDialogButtonListener {
    void onClick(int status);
}
