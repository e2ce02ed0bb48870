/*
 * Opens Activity_User_Information for the uid and username stored in the activity's preferences.
 * When either is missing, the string "-11" is sent in its place.
 */
package com.prisaria.love.activity;

import android.content.Intent;
import android.view.View;

class OpenUserInfoClickListener implements View.OnClickListener {

	final Activity_Answer_My_Question_People outer;

	OpenUserInfoClickListener(Activity_Answer_My_Question_People people) {
		outer = people;
	}

	@Override
	public void onClick(View arg0) {
		final Intent intent = new Intent(outer, Activity_User_Information.class);
		intent.putExtra("uid", outer.preferences.getString("uid", "-11"));
		intent.putExtra("username", outer.preferences.getString("username", "-11"));
		outer.startActivity(intent);
	}

}
