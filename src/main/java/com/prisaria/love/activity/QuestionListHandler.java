/*
 * Dispatches on msg.what against the fragment's message-code fields. A loaded page ends the
 * spinner, caches the JSON under prefKey when page is 1, shows any pending publish toast, then
 * renders through showQuestions. Load, server, network and send failures end the spinner and show
 * a toast. msgPhotosSaved only stores JSON under a per-user photos key, and msgPhotosFailed has no
 * branch.
 */
package com.prisaria.love.activity;

import android.os.Handler;
import android.os.Message;

import com.prisaria.love.R;
import com.prisaria.love.util.ToastUtils;

/**
 * Applies fetch results on the handler's thread. Every message is ignored unless
 * owner.isAdded() returns true.
 */
class QuestionListHandler extends Handler {
	final QuestionListFragment owner;

	QuestionListHandler(QuestionListFragment qaQuestionListFragment) {
		
		this.owner = qaQuestionListFragment;
	
	}

	@Override
	public void handleMessage(Message msg) {
	    if (this.owner.isAdded() ) {
	        if (msg.what == this.owner.msgQuestionsLoaded) {
	            if (this.owner.pullToRefresh.isRefreshing()) {
	                this.owner.pullToRefresh.setRefreshComplete();
	            }
	            String jsonData = msg.getData().getString("json");
	            // Only page 1 is cached, which is what onCreateView draws before its first fetch.
	            if (this.owner.page == 1) {
	                this.owner.prefs.edit().putString(this.owner.prefKey, jsonData).commit();
	            }
	            // publishState goes back to 0 after its toast, so each publish result is announced
	            // once.
	            if (this.owner.publishState == 1) {
	                this.owner.publishState = 0;
	                ToastUtils.show(this.owner.getActivity(), this.owner.getActivity().getResources().getString(R.string.publish_success));
	            } else if (this.owner.publishState == 2) {
	                this.owner.publishState = 0;
	                ToastUtils.show(this.owner.getActivity(), this.owner.getActivity().getResources().getString(R.string.publish_fail));
	            }
	            this.owner.showQuestions(jsonData);
	        } else if (msg.what == this.owner.msgLoadFailed) {
	            if (this.owner.pullToRefresh.isRefreshing()) {
	                this.owner.pullToRefresh.setRefreshComplete();
	            }
	            ToastUtils.show(this.owner.getActivity(), msg.getData().getString("msg"));
	        } else if (msg.what == this.owner.msgPhotosSaved) {
	            // The key is the photos prefix plus the stored uid, with "-11" used when no uid is
	            // stored.
	            String key = this.owner.getActivity().getResources().getString(R.string.pref_information_photos_) + this.owner.prefs.getString("uid", "-11");
	            String jsonData = msg.getData().getString("json");
	            this.owner.prefs.edit().putString(key, jsonData).commit();
	            
	        } else if (msg.what == this.owner.msgServerError) {
	            if (this.owner.pullToRefresh.isRefreshing()) {
	                this.owner.pullToRefresh.setRefreshComplete();
	            }
	            ToastUtils.show(this.owner.getActivity(), this.owner.getActivity().getResources().getString(R.string.server_wrong_try_later));
	        } else if (msg.what == this.owner.msgNetworkError || msg.what == this.owner.msgSendFailed) {
	            if (this.owner.pullToRefresh.isRefreshing()) {
	                this.owner.pullToRefresh.setRefreshComplete();
	            }
	            ToastUtils.show(this.owner.getActivity(), msg.getData().getString("msg"));
	        }
	    }
	}
}
