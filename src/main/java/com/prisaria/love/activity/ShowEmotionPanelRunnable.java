/*
 * Slides the emotion panel into view, scrolls the answer list to its last answer and hides the
 * keyboard for the answer box.
 */
package com.prisaria.love.activity;

import com.prisaria.love.util.AppHelper;

/**
 * Reads all of its state through the owning listener's owner field.
 */
class ShowEmotionPanelRunnable implements Runnable {
    final InteractClickListener owner;

    ShowEmotionPanelRunnable(InteractClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.owner.emotionLayout.setLayoutParams(owner.owner.showParams);
        owner.owner.emotionLayout.startAnimation(owner.owner.slideInAnim);
        // An empty list scrolls to 0 rather than -1. With 5 answers the target is index 4.
        AppHelper.scrollToPosition(owner.owner.answerList, owner.owner.answers.size() > 0 ? owner.owner.answers.size() - 1 : 0, 150);
        AppHelper.hideKeyboard(owner.owner, owner.owner.answerEdit);
    }
}
