/*
 * Opens the profile of the visitor behind a tapped row, first marking that visit as read on the
 * client when its isKnown flag is "0".
 */
package com.prisaria.love.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.prisaria.love.R;

class VisitorItemClickListener implements AdapterView.OnItemClickListener {
	final Activity_Visitor visitorActivity;
	VisitorItemClickListener(Activity_Visitor activity) {
		visitorActivity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes visits directly, so rows must map one-to-one to list entries; the read
		// mark is only local, and notifyDataSetChanged redraws the row.
		if (visitorActivity.visits.get(position).getIsKnown().equals("0")) { // 客户端标记为已读
			visitorActivity.visits.get(position).setIsKnown("1");
			visitorActivity.adapter.notifyDataSetChanged();
		}
		Intent intent = new Intent(visitorActivity, Activity_User_Information.class);
		intent.putExtra("uid", visitorActivity.visits.get(position).getUser().getUid());
		intent.putExtra("username", visitorActivity.visits.get(position).getUser().getUsername());
		visitorActivity.startActivity(intent);
		// The transition is overridden right after startActivity so that it applies to this
		// launch.
		visitorActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
	}
}
