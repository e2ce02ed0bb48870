package com.prisaria.love.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.prisaria.love.MyApplication;
import com.prisaria.love.R;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.ToastUtils;

class RegisterHandler extends Handler {

	final Activity_Register register;
	RegisterHandler(Activity_Register register){
		this.register = register;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// msgRegistered is RegisterRunnable's success code. The profile is saved, the launch
		// screen is opened, and this screen is popped.
		if (msg.what == register.msgRegistered) {
			register.refreshLayout.setRefreshComplete();
			String json = msg.getData().getString("json");
			// 将登录状态，账号信息记录在preference中
			AppHelper.saveLoginProfile(json, register.prefs);
			Intent i = new Intent(register,Activity_Launch.class);
			register.startActivity(i);
			register.overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
			
			((MyApplication)register.getApplication()).getScreenManager().popActivity(register);
			
		} else if (msg.what == register.msgRegisterFailed) {
			// msgRegisterFailed carries the server's failure msg.
			register.refreshLayout.setRefreshComplete();
			ToastUtils.show(register, msg.getData().getString("msg"));
		} else if (msg.what == register.msgAccountChecked) {
			// msgAccountChecked shows msg and leaves the refresh layout as it is.
			ToastUtils.show(register, msg.getData().getString("msg"));
		} else if (msg.what == register.msgError) {
			// msgError arrives with no data, so a fixed message is shown.
			if (register.refreshLayout.isRefreshing()) {
				register.refreshLayout.setRefreshComplete();
			}
			ToastUtils.show(register, register.getResources().getString(R.string.server_wrong_try_later));
		}
	}
}
