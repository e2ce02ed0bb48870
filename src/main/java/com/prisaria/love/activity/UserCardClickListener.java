/*
 * Opens the user information screen for the card's user, passing "uid" and "username" as extras.
 */
package com.prisaria.love.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prisaria.love.R;

import it.gmariotti.cardslib.library.internal.Card;

class UserCardClickListener implements Card.OnCardClickListener {
	final Activity_Discover_Search_Result.UserCard item;

	UserCardClickListener(Activity_Discover_Search_Result.UserCard item) {
		this.item = item;
	}

	@Override
	public void onClick(Card card, View view) {
		Intent intent = new Intent(item.appContext,
				Activity_User_Information.class);
		intent.putExtra("uid", item.user.getUid());
		intent.putExtra("username", item.user.getUsername());
		// The cast below needs appContext to be an Activity. The transition call runs right after
		// the start so that it applies to this launch.
		item.appContext.startActivity(intent);
		((Activity) item.appContext).overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
	}
}
