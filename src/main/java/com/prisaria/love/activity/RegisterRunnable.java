package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

/**
 * 请求服务器注册接口
 */
class RegisterRunnable implements Runnable {

	final Activity_Register register;
	private final String account;
	private final String password;
	private final String nickname;
	private final String gender;
	private final String region;
	private final String avatarUrl;
	
	RegisterRunnable(Activity_Register register,String account ,String password,String nickname,String gender,String region,String avatarUrl){
		this.register = register;
		this.account = account;
		this.password = password;
		this.nickname = nickname;
		this.gender = gender;
		this.region = region;
		this.avatarUrl = avatarUrl;
	}
	
	@Override
	public void run() {
		try {
			Message msg = register.handler.obtainMessage();
			Bundle b = new Bundle();
			ApiClient ac = new ApiClient(register);
			// This path always passes true as the last argument.
			JSONObject response = ac.register(account, password, nickname, gender, region, avatarUrl,true);
			int status = response.getInt("status");
			// Status 0 sends msgRegistered with the full response, which the handler saves as the
			// login profile. Other values send msgRegisterFailed.
			if (status == 0) {
				msg.what = register.msgRegistered;
				b.putString("json", response.toString());
			} else {
				msg.what = register.msgRegisterFailed;
			}
			// If "msg" is missing, this throws after the success branch, and msgError is sent
			// instead.
			b.putString("msg", response.getString("msg"));
			msg.setData(b);
			register.handler.sendMessage(msg);
		} catch (ApiException | JSONException e) {
			e.printStackTrace();
			Message msg = register.handler.obtainMessage();
			msg.what = register.msgError;
			register.handler.sendMessage(msg);
		} catch(NullPointerException e) {
			// For NullPointerException, no message is sent to the handler.
			e.printStackTrace();
		}
	}

}
