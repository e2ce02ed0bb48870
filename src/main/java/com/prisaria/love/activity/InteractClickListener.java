/*
 * Switches between an emotion panel and the soft keyboard on click for an
 * Activity_Answer_Interact, whose fields it reads and writes. When emotionLayout has zero height
 * it focuses answerEdit and posts ShowEmotionPanelRunnable after 200 ms. Otherwise it posts
 * ShowKeyboardRunnable, watches answerList layouts with KeyboardHeightListener and loads the
 * stored keyboard height. Both paths hide answerNullText when the list is empty.
 */
package com.prisaria.love.activity;

import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import com.prisaria.love.util.PrefKeys;

class InteractClickListener implements View.OnClickListener {

    final Activity_Answer_Interact owner;

    InteractClickListener(Activity_Answer_Interact answerInteract) {
		owner = answerInteract;
	}

	@Override
	public void onClick(View v) {
		if(owner.emotionLayout.getHeight()==0){
            owner.answerEdit.requestFocus();
            new Handler().postDelayed(new ShowEmotionPanelRunnable(this), 200);
            if(owner.answerListEmpty){
            	owner.answerNullText.setVisibility(View.GONE);
            }
		}else{
			
            new Handler().postDelayed(new ShowKeyboardRunnable(this), 200);
            if(owner.answerListEmpty){
            	owner.answerNullText.setVisibility(View.GONE);
            }
            final ViewTreeObserver vto =owner.answerList.getViewTreeObserver();
           vto.addOnGlobalLayoutListener(new KeyboardHeightListener(this));
           // Reads 0 when no keyboard height has been stored yet.
           owner.bottomState=owner.preferences.getInt(PrefKeys.KEYBOARD_HEIGHT_KEY, 0);
		}
	}
	

}
