/*
 * Applies the sign screen's worker results on the handler's thread. Each known code ends the
 * refresh indicator, then does one of four things: shows the sign state, shows the server's
 * message, shows a success toast and stores one more point, or shows the generic error toast.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.prisaria.love.R;
import com.prisaria.love.util.CommonUtil;
import com.prisaria.love.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到页面的handler
 */
class SignHandler extends Handler {
	final Activity_Sign activity;

	SignHandler(final Activity_Sign activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == activity.msgStateLoaded) {
			// 获取签到数据成功
			activity.refreshLayout.setRefreshComplete();
			try {
				JSONObject jsonObject = new JSONObject(msg.getData().getString("json"));
				String isNeededCheckin = jsonObject.getString("is_need_checkin");
				activity.showSignState(isNeededCheckin);
			} catch (JSONException e) {
				e.printStackTrace();
				Message errorMsg = activity.handler.obtainMessage();
				errorMsg.what = activity.msgError;
				// A parse failure is re-posted as msgError to this same handler, so the error
				// toast appears when that later message is handled.
				activity.handler.sendMessage(errorMsg);
			}
		} else if (msg.what == activity.msgSignFailed || msg.what == activity.msgStateFailed) {
			// 没有数据/服务器错误提示错误信息
			activity.refreshLayout.setRefreshComplete();
			Bundle b = msg.getData();
			ToastUtils.show(activity, b.getString("msg"));
		} else if (msg.what == activity.msgSigned) {
			// 签到请求成功
			activity.refreshLayout.setRefreshComplete();
			ToastUtils.show(activity, activity.getResources().getString(R.string.sign_success));
			// 积分+1
			int point = CommonUtil.parseIntOrDefault(activity.prefs.getString("point", "0"), 0);
			activity.prefs.edit().putString("point", (++point) + "")
					.putInt(activity.getResources().getString(R.string.pref_is_need_checkin), 0).commit();
			activity.showSignState("0");
			MobclickAgent.onEvent(activity, "GetPoint_Sign_Success");
		} else if (msg.what == activity.msgError) {
			// The check is needed because msgError can also arrive after msgStateLoaded has
			// already ended the refresh.
			if (activity.refreshLayout.isRefreshing()) {
				activity.refreshLayout.setRefreshComplete();
			}
			// 转换错误
			ToastUtils.show(activity, activity.getResources().getString(R.string.server_wrong_try_later));
		}
	}
}
