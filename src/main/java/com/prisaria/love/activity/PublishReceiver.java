/*
 * Reacts to the publish broadcast that QuestionListFragment registers it for by resetting to page
 * 1 and reloading silently. On success it toasts at once. On failure it sets publishState to 2,
 * and QuestionListHandler shows the failure toast when page 1 arrives.
 */
package com.prisaria.love.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.util.ToastUtils;

class PublishReceiver extends BroadcastReceiver {
	final QuestionListFragment owner;

	PublishReceiver(QuestionListFragment qaQuestionListFragment) {
		
		this.owner = qaQuestionListFragment;
	
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	    Log.d(DisplayConfig.logTag, "publish broadcatt receiver");
	    // A missing "isSuccess" extra counts as success.
	    if (intent.getBooleanExtra("isSuccess", true)) {
	        this.owner.page = 1;
	        this.owner.publishState = 1;
	        this.owner.publishState = 0;
	        ToastUtils.show(this.owner.getActivity(), this.owner.getActivity().getResources().getString(R.string.publish_success));
	        this.owner.fetchQuestions(this.owner.page, true);
	    } else {
	        this.owner.page = 1;
	        this.owner.publishState = 2;
	        this.owner.fetchQuestions(this.owner.page, true);
	    }
	}
}
