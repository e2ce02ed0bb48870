package com.prisaria.love.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prisaria.love.image.DisplayConfig;

class ModifyInfoReceiver extends BroadcastReceiver{

    final MeFragment owner;

	ModifyInfoReceiver(MeFragment meFragment) {
		owner = meFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.getStringExtra("type");
		Log.d(DisplayConfig.logTag, "modify_information_receiver");
	  	// mainCardView and mainListCard must both be set before this runs. They are assigned in
	  	// MeFragment.onActivityCreated().
	  	owner.mainCardView.refreshCard(owner.mainListCard);
	}
	
}
