/*
 * Loads one page of questions on a worker thread and hands the result to the fragment's handler.
 * The fragment's listType picks the API call. "look_around" sends the stored sex and birthday and
 * ignores page, while "QA" and "discover" pass page. Status 0 yields msgQuestionsLoaded and any
 * other status yields msgLoadFailed. A missing response or malformed JSON yields msgServerError.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;
import com.prisaria.love.image.DisplayConfig;

import org.json.JSONException;
import org.json.JSONObject;

class QuestionFetchTask implements Runnable {
	final QuestionListFragment fragment;
	private final int page;

	QuestionFetchTask(QuestionListFragment questionListFragment, int page) {
		
		this.fragment = questionListFragment;
		this.page = page;
	
	}

	@Override
	public void run() {
	    JSONObject json = null;
	    Message msg = this.fragment.handler.obtainMessage();
	    Bundle bundle = new Bundle();
	    if (this.fragment.listType.equals("look_around")) {
	        try {
	            // A stored sex of "1" is sent as "1"; anything else, including a missing value, is
	            // sent as "0".
	            json = new ApiClient(this.fragment.getActivity()).getCoolQuestion(this.fragment.prefs.getString("sex", "").equals("1") ? "1" : "0", this.fragment.prefs.getString("birthday", ""));
	        } catch (ApiException e) {
	            e.printStackTrace();
	        }
	    } else if (this.fragment.listType.equals("QA")) {
	        try {
	            json = new ApiClient(this.fragment.getActivity()).getFollowQuestion(this.page);
	            Log.d(DisplayConfig.logTag, "qa in quesiontlist==>" + json.toString());
	        } catch (ApiException e) {
	            e.printStackTrace();
	        }
	    } else if (this.fragment.listType.equals("discover")) {
	        Log.d(DisplayConfig.logTag, "discover in quesiontlist");
	        try {
	            json = new ApiClient(this.fragment.getActivity()).getExploreQuestion(this.page);
	        } catch (ApiException e) {
	            e.printStackTrace();
	        }
	    }
	    // json stays null if the API call threw or listType matched none of the three branches.
	    // The catch below reports that as msgServerError.
	    try {
	        int state = json.getInt("status");
	        if (state == 0) {
	            msg.what = this.fragment.msgQuestionsLoaded;
	            // Only the data.questions array is forwarded. The handler therefore renders, and
	            // caches for page 1, an array rather than the whole response.
	            bundle.putString("json", json.getJSONObject("data").getJSONArray("questions").toString());
			} else {
	            msg.what = this.fragment.msgLoadFailed;
	        }
	        // This is read on both success and failure, so a response without "msg" ends in the
	        // catch as msgServerError.
	        bundle.putString("msg", json.getString("msg"));
	        msg.setData(bundle);
	        this.fragment.handler.sendMessage(msg);
	    } catch (JSONException | NullPointerException e) {
	        e.printStackTrace();
	        Message errorMsg = this.fragment.handler.obtainMessage();
	        errorMsg.what = this.fragment.msgServerError;
	        this.fragment.handler.sendMessage(errorMsg);
	    }
	}
}
