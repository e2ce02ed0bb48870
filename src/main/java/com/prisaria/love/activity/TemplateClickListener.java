/*
 * Reports a tapped template tile to the host activity as its view id plus one. TemplateFragment
 * assigns ids 0, 1, 2 and so on, so the first template arrives as 1.
 */
package com.prisaria.love.activity;

import android.view.View;

class TemplateClickListener implements View.OnClickListener {
    final TemplateFragment fragment;

    TemplateClickListener(TemplateFragment fragment) {
        this.fragment = fragment;
    }

    // 点击不同的模板传递不同的背景id
    @Override
    public void onClick(View v) {
        fragment.listener.onTemplateSelected(v.getId() + 1);
    }
}
