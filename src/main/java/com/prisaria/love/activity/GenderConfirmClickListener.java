/*
 * Uploads the opposite of the stored gender. A "sex" preference of "0", or no stored value at all,
 * uploads "1"; any other value uploads "0".
 */
package com.prisaria.love.activity;

import android.content.DialogInterface;

class GenderConfirmClickListener implements DialogInterface.OnClickListener {
    final GenderChangeClickListener parent;

    GenderConfirmClickListener (GenderChangeClickListener parent) {
        this.parent = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(parent.activity.prefs.getString("sex", "0").equals("0"))
        {
            parent.activity.uploadProfile("1");
        }
        else{
            parent.activity.uploadProfile("0");
        }
    }
}
