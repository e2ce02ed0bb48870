/*
 * Applies the outcome of an income-authentication request on the UI thread for
 * Activity_Auth_Income, dispatching on the message's what code. Success commits the new income,
 * deducts the spent points and marks the user as VIP in preferences. The other codes end the
 * refresh indicator and show a toast.
 */
package com.prisaria.love.activity;

import com.umeng.analytics.MobclickAgent;
import android.os.Handler;
import android.os.Message;

import com.prisaria.love.R;
import com.prisaria.love.util.CommonUtil;
import com.prisaria.love.util.ToastUtils;

class IncomeAuthHandler extends Handler {

	final Activity_Auth_Income outer;

	IncomeAuthHandler(Activity_Auth_Income income) {
		outer = income;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == outer.msgLoaded) {
			outer.refreshLayout.setRefreshComplete();
			outer.currentIncome = outer.targetIncome;
			// Points are stored as a string. For example, a stored "300" with requiredPoints 120
			// becomes "180", and an unparsable value counts as 0.
			outer.preferences.edit().putString("point", CommonUtil.parseIntOrDefault(outer.preferences.getString("point", "0"), 0) - outer.requiredPoints + "").putString("income", outer.currentIncome + "")
					.putString("is_vip", "1").commit();
			outer.needPointText.setText(String.format(outer.getResources().getString(R.string.neet_how_much_point), outer.requiredPoints > 0 ? outer.requiredPoints : 0, outer.preferences.getString("point", "0")));
			MobclickAgent.onEvent(outer, "Auth_Income_Success");
			outer.refreshViews();
		} else if (msg.what == outer.msgRefresh) {
			outer.refreshLayout.setRefreshComplete();
			ToastUtils.show(outer, msg.getData().getString("msg"));
		} else if (msg.what == outer.msgError) {
			if (outer.refreshLayout.isRefreshing()) {
				outer.refreshLayout.setRefreshComplete();
			}

			ToastUtils.show(outer, outer.getResources().getString(R.string.server_wrong_try_later));
		}

	}

}
