/*
 * Handles a tap on a people card's user element. In the "look_around" list it shows the same
 * login-prompt dialog as CardClickListener and stops. For other list types it opens
 * Activity_User_Information with the card user's uid and username and a slide-in transition.
 */
package com.prisaria.love.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prisaria.love.R;

class UserInfoClickListener implements View.OnClickListener {
	final PeopleListFragment.PeopleCard owner;

	UserInfoClickListener(PeopleListFragment.PeopleCard peopleCard) {
		
		this.owner = peopleCard;
	
	}

    @Override
    public void onClick(View view) {
        String type = this.owner.fragment.listType;
        if (type.equals("look_around")) {
        	ConfirmDialogFragment logoutConfirmDialogFragment = new ConfirmDialogFragment();
    		Bundle args = new Bundle();
    		args.putString("title", this.owner.fragment.getActivity().getResources().getString(R.string.tip));
    		args.putString("message", this.owner.fragment.getActivity().getResources().getString(R.string.click_before_login));
    		args.putString("positive", this.owner.fragment.getActivity().getResources().getString(R.string.login_now));
    		args.putString("negative", this.owner.fragment.getActivity().getResources().getString(R.string.dont_not_login));
    		args.putString("type", "question_list");
    		logoutConfirmDialogFragment.setArguments(args);
    		logoutConfirmDialogFragment.show(this.owner.fragment.getChildFragmentManager(), "dialog");
            // Because of this return, the look-around list never reaches the user page below.
            return;
        }
        // The intent is built from the card's context, while the transition below goes through the
        // fragment's activity. overridePendingTransition must follow startActivity to take effect.
        Intent userInfoIntent = new Intent(this.owner.context, Activity_User_Information.class);
        userInfoIntent.putExtra("uid", this.owner.user.getUid());
        userInfoIntent.putExtra("username", this.owner.user.getUsername());
        this.owner.context.startActivity(userInfoIntent);
        this.owner.fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
    }
}
