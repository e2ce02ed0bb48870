/*
 * On tap, opens a ConfirmDialogFragment asking whether to unfollow the card's user. Its arguments
 * carry type "unfollow_tip", uid, username and the card position under "num", and the same string
 * is used as the fragment tag. The button labels come from the unfollow-specific confirm and
 * cancel strings.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.view.View;

import com.prisaria.love.R;

class UnfollowClickListener implements View.OnClickListener {
	final PeopleListFragment.PeopleCard owner;

	UnfollowClickListener(PeopleListFragment.PeopleCard peopleCard) {
		
		this.owner = peopleCard;
	
	}

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("title", this.owner.fragment.getActivity().getResources().getString(R.string.tip));
        // The username fills the format placeholder in the unfollow_tip string.
        bundle.putString("message", String.format(this.owner.fragment.getActivity().getResources().getString(R.string.unfollow_tip), this.owner.user.getUsername()));
        bundle.putString("positive", this.owner.fragment.getActivity().getResources().getString(R.string.confirm_unfollow));
        bundle.putString("negative", this.owner.fragment.getActivity().getResources().getString(R.string.cancel_unfollow));
        bundle.putString("type", "unfollow_tip");
        bundle.putString("uid", this.owner.user.getUid());
        bundle.putString("username", this.owner.user.getUsername());
        // "num" is the card's list position, so the dialog's arguments point at one row.
        bundle.putInt("num", this.owner.position);
        ConfirmDialogFragment unFollowConfirmDialogFragment = new ConfirmDialogFragment();
        unFollowConfirmDialogFragment.setArguments(bundle);
        unFollowConfirmDialogFragment.show(this.owner.fragment.getChildFragmentManager(), "unfollow_tip");
    }
}
