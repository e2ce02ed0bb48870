/*
 * Opens the user information screen for a clicked hot card, with the card user's uid and username
 * as extras, after recording an analytics event. The card's context must be an Activity, because
 * the slide-in transition is set on it after the start.
 */
package com.prisaria.love.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prisaria.love.R;
import com.umeng.analytics.MobclickAgent;

import it.gmariotti.cardslib.library.internal.Card;

class QaHotCardClickListener implements Card.OnCardClickListener {

	final QaHotFragment.QaHotCard card;
	
	QaHotCardClickListener(QaHotFragment.QaHotCard card){
		this.card = card;
	}

	@Override
	public void onClick(Card clickedCard, View view) {
		MobclickAgent.onEvent(card.context, "QAHot_To_Information");
		Intent intent = new Intent(card.context, Activity_User_Information.class);
		intent.putExtra("uid", card.user.getUid());
		intent.putExtra("username", card.user.getUsername());
		card.context.startActivity(intent);
		((Activity) card.context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
	}
}
