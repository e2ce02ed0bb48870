package com.prisaria.love.activity;

import android.view.ViewTreeObserver;

import com.prisaria.love.util.PrefKeys;

/**
 * 添加布局改变监听事件
 * 判断软键盘是否弹出，并记录其高度
 */
class LoginKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final Activity_Login loginActivity;
	LoginKeyboardLayoutListener(Activity_Login login_Login){
		this.loginActivity = login_Login;
	}
	
	@Override
	public void onGlobalLayout() {
		//获取根视图与当前布局的高度差
		int screenHeight = loginActivity.refreshLayout.getRootView().getHeight();  
		int layoutHeight = loginActivity.refreshLayout.getHeight();  
		int heightDifference = screenHeight - layoutHeight;  
		// Integer division decides this. A layout of 1000 over a gap of 920 gives 1, and the
		// keyboard's gap is stored. A layout of 1700 gives 7, only the bars, and it is not stored.
		if(layoutHeight/heightDifference<3){
			loginActivity.accountPrefs.edit().putInt(PrefKeys.KEYBOARD_HEIGHT_KEY, heightDifference)
				.commit();
		}
	}
}
