/*
 * Requests one page of hot users on a worker thread and posts the outcome to the fragment's
 * handler. Status 0 becomes msgSuccess carrying only the data.users array as JSON text. Any other
 * status becomes msgFailed. Both carry the server's msg. API and JSON errors post msgServerError,
 * and a NullPointerException is only logged, with nothing posted.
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

class QaHotLoadTask implements Runnable{
	
	final QaHotFragment fragment;
	private final int page;
	
	QaHotLoadTask(QaHotFragment fragment, int page){
		this.fragment = fragment;
		this.page = page;
	}

	@Override
	public void run() {
		try {
			Message msg = fragment.handler.obtainMessage();
			Bundle data = new Bundle();
			JSONObject resp = new ApiClient(fragment.getActivity()).getExploreByHot(page);
			// The full raw response is written to the debug log under the app's log tag.
			Log.d(DisplayConfig.logTag, "qa_hot====>" + resp.toString());
			if(resp.getInt("status") == 0){
				msg.what = fragment.msgSuccess;
				// Only the users array is sent, which is the form that parseHotList and the
				// QA_HOT_KEY cache expect.
				data.putString("json", resp.getJSONObject("data").getJSONArray("users").toString());
			}else{
				msg.what = fragment.msgFailed;
			}
			data.putString("msg", resp.getString("msg"));
			msg.setData(data);
			fragment.handler.sendMessage(msg);
		} catch (ApiException | JSONException e) {
			e.printStackTrace();
			Message msg = fragment.handler.obtainMessage();
			msg.what = fragment.msgServerError;
			fragment.handler.sendMessage(msg);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
}
