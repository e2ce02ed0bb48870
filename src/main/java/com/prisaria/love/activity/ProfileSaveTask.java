/*
 * Sends the profile edits to the server on a worker thread and reports back through the fragment's
 * handler. The fifteen values are kept in one array in the order updateProfile takes them. After
 * the request, whether it succeeds or hits either caught exception, run posts one message:
 * msgToast with the server's text, or msgServerError.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存资料的修改，只发送不为 null 的项；结果（服务器的提示）交给 UserInfoHandler
 */
class ProfileSaveTask implements Runnable {
	final UserInfoFragment fragment;
	private final String[] values;

	ProfileSaveTask(UserInfoFragment fragment, String name, String birthday, String gender, String intro, String desire,
			String industry, String originId, String originCityId, String originDistrictId, String hometownId,
			String hometownCityId, String hometownDistrictId, String industryId, String highSchoolId, String universityId) {
		this.fragment = fragment;
		// Index i is passed as the i-th argument of updateProfile in run. For example, values[5]
		// is industry and values[12] is industryId, so reordering this array changes which field
		// the server receives.
		this.values = new String[] { name, birthday, gender, intro, desire, industry, originId, originCityId,
				originDistrictId, hometownId, hometownCityId, hometownDistrictId, industryId, highSchoolId, universityId };
	}

	@Override
	public void run() {
		// The message is taken before the request so both outcomes fill and send the same one; on
		// failure it carries no Bundle.
		Message msg = fragment.handler.obtainMessage();
		try {
			JSONObject response = new ApiClient(fragment.getActivity()).updateProfile(values[0], values[1], values[2], values[3],
					values[4], values[5], values[6], values[7], values[8], values[9], values[10], values[11], values[12],
					values[13], values[14]);
			Bundle data = new Bundle();
			data.putString("msg", response.getString("msg"));
			msg.setData(data);
			msg.what = fragment.msgToast;
		} catch (ApiException e) {
			e.printStackTrace();
			msg.what = fragment.msgServerError;
		} catch (JSONException e) {
			e.printStackTrace();
			msg.what = fragment.msgServerError;
		}
		fragment.handler.sendMessage(msg);
	}
}
