/*
 * Turns a QQ sign-in into a server login on a worker thread. It reads openid and access_token from
 * the listener's loginInfo, and nickname, avatar and gender from the profile object, then calls
 * qqConnect and posts the outcome to the login screen's handler. Status 0 posts typeSina with the
 * full response, any other status posts typeRenren, and an API or JSON failure posts loginPrefs.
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
 * QQ 登录，无需注册，直接登录请求服务器
 */
class QqLoginRunnable implements Runnable{
	final Activity_Login.QqInfoListener qqLoginListener;
	private final Object qqUserInfo;
	
	QqLoginRunnable(Activity_Login.QqInfoListener loginListener,Object mqqUserInfo){
		this.qqLoginListener = loginListener;
		this.qqUserInfo = mqqUserInfo;
	}
	
	@Override
	public void run() {
		try{
			
			String openId = qqLoginListener.loginInfo.getString("openid");
			String accessToken = qqLoginListener.loginInfo.getString("access_token");
			// qqUserInfo is cast on each read, so it must be a JSONObject.
			String nameStr = ((JSONObject)qqUserInfo).getString("nickname");
			String pathStr = ((JSONObject)qqUserInfo).getString("figureurl_qq_2");
			// The avatar falls back to figureurl_2 when figureurl_qq_2 is empty or the literal
			// text "null".
			if(pathStr==null||"".equals(pathStr)||"null".equals(pathStr))
				pathStr = ((JSONObject)qqUserInfo).getString("figureurl_2");
			String sexStr = ((JSONObject)qqUserInfo).getString("gender");
			// The server gets "0" for "女" and "1" for any other gender text.
			if("女".equals(sexStr)){
				sexStr = "0";
			}else{
				sexStr = "1";
			}
			ApiClient ac = new ApiClient(qqLoginListener.outer);
			JSONObject response = ac.qqConnect(accessToken, openId, nameStr, pathStr, sexStr);
			int status = response.getInt("status");
			
			Message msg = qqLoginListener.outer.handler.obtainMessage();
			Bundle bundle = new Bundle();
			if (status == 0) {
				msg.what = qqLoginListener.outer.typeSina;
				bundle.putString("json", response.toString());
			} else {
				msg.what = qqLoginListener.outer.typeRenren;
			}
			bundle.putString("msg", response.getString("msg"));
			msg.setData(bundle);
			qqLoginListener.outer.handler.sendMessage(msg);
			
			Log.d(qqLoginListener.outer.defaultAccount, "qq login json==>"+response);
		}catch (ApiException | JSONException e){
			e.printStackTrace();
			Message msg = qqLoginListener.outer.handler.obtainMessage();
			msg.what = qqLoginListener.outer.loginPrefs;
			qqLoginListener.outer.handler.sendMessage(msg);
		}
	
	}
}
