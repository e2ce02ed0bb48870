/*
 * Handles a tap on a people card. For the "look_around" list type it opens a ConfirmDialogFragment
 * asking the user to log in, shown under the tag "dialog" in the fragment's child fragment
 * manager. For any other type it opens Activity_User_Information for the card's user with a
 * slide-in transition.
 */
package com.prisaria.love.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;

class CardClickListener implements it.gmariotti.cardslib.library.internal.Card.OnCardClickListener {
    final PeopleListFragment.PeopleCard peopleCard;

    CardClickListener(PeopleListFragment.PeopleCard peopleCard) {
        this.peopleCard = peopleCard;
    }

    @Override
    public void onClick(it.gmariotti.cardslib.library.internal.Card card, View view) {
        String listType = this.peopleCard.fragment.listType;
        if (listType.equals("look_around")) {
        	ConfirmDialogFragment logoutConfirmDialogFragment = new ConfirmDialogFragment();
    		Bundle args = new Bundle();
    		args.putString("title", this.peopleCard.fragment.getActivity().getResources().getString(R.string.tip));
    		args.putString("message", this.peopleCard.fragment.getActivity().getResources().getString(R.string.click_before_login));
    		args.putString("positive", this.peopleCard.fragment.getActivity().getResources().getString(R.string.login_now));
    		args.putString("negative", this.peopleCard.fragment.getActivity().getResources().getString(R.string.dont_not_login));
    		// UserInfoClickListener sends this same "type" value for its login prompt, so both
    		// taps open an identical dialog.
    		args.putString("type", "question_list");
    		logoutConfirmDialogFragment.setArguments(args);
    		logoutConfirmDialogFragment.show(this.peopleCard.fragment.getChildFragmentManager(), "dialog");
        } else {
            Log.d(DisplayConfig.logTag, "onclick");
            Intent userInfoIntent = new Intent(this.peopleCard.fragment.getActivity(), Activity_User_Information.class);
            // The user page gets two extras, uid and username, both read from the card's user.
            userInfoIntent.putExtra("uid", this.peopleCard.user.getUid());
            userInfoIntent.putExtra("username", this.peopleCard.user.getUsername());
            this.peopleCard.context.startActivity(userInfoIntent);
            // overridePendingTransition must follow startActivity to affect that transition, so
            // these two calls keep this order.
            this.peopleCard.fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
        }
    }
}
