/*
 * Reports a tap on the camera tile to the host activity as template position 0, a value that
 * template tiles never use.
 */
package com.prisaria.love.activity;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
    final TemplateFragment fragment;

    CameraClickListener(TemplateFragment fragment) {
        this.fragment = fragment;
    }

    // 点击照相图标出发此方法
    @Override
    public void onClick(View v) {
        fragment.listener.onTemplateSelected(0);
    }
}
