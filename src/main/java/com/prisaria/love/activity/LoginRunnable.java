/*
 * Sends a Weibo connect request on a worker thread and reports the outcome to the login screen's
 * handler. The listener passed in gives access to the outer login activity, whose handler, message
 * codes and defaultAccount log tag are used. Status 0 posts typeWeibo with the full response as
 * "json", and any other status posts typeQq. An API or JSON failure posts loginPrefs with no data.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

/**
 * 微博无需注册，直接登录请求服务器
 */
class LoginRunnable implements Runnable {
	final Activity_Login.WeiboLoginListener weiboLoginListener;
	private final String username;
	private final String password;
	
	LoginRunnable(Activity_Login.WeiboLoginListener weiboLoginListener,String paramsUsername,String paramsPassword){
		this.weiboLoginListener = weiboLoginListener;
		username = paramsUsername;
		password = paramsPassword;
	}
	
	@Override
	public void run() {
		try {
			ApiClient ac = new ApiClient(weiboLoginListener.outer);
			JSONObject response = ac.weiboConnect(username, password);
			Log.d(weiboLoginListener.outer.defaultAccount, "login==>json==>"+response);
			int status = response.getInt("status");
			
			Message msg = weiboLoginListener.outer.handler.obtainMessage();
			Bundle bundle = new Bundle();
			if (status == 0) {
				msg.what = weiboLoginListener.outer.typeWeibo;
				bundle.putString("json", response.toString());
			} else {
				Log.d(weiboLoginListener.outer.defaultAccount, "weibologin==>login fail");
				msg.what = weiboLoginListener.outer.typeQq;
			}
			
			// Both status branches carry the server's msg. If msg is missing, the JSONException
			// sends loginPrefs instead.
			bundle.putString("msg", response.getString("msg"));
			msg.setData(bundle);
			weiboLoginListener.outer.handler.sendMessage(msg);
			
		}catch (ApiException | JSONException e){
			e.printStackTrace();
			Message msg = weiboLoginListener.outer.handler.obtainMessage();
			msg.what = weiboLoginListener.outer.loginPrefs;
			weiboLoginListener.outer.handler.sendMessage(msg);
		}
	
	}
	
}
