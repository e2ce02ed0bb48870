/*
 * On tap, opens a ConfirmDialogFragment whose notice has the card user's name formatted in. The
 * arguments carry type "remove_fans_tip", uid, username and the card position under "num", and the
 * same string is used as the fragment tag. These values are all the dialog receives about which
 * user and list row the prompt concerns.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.view.View;

import com.prisaria.love.R;

class RemoveFansClickListener implements View.OnClickListener {
	final PeopleListFragment.PeopleCard owner;

	RemoveFansClickListener(PeopleListFragment.PeopleCard peopleCard) {
		
		this.owner = peopleCard;
	
	}

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("title", this.owner.fragment.getActivity().getResources().getString(R.string.tip));
        // The username fills the format placeholder in the remove_fans_notice string.
        bundle.putString("message", String.format(this.owner.fragment.getActivity().getResources().getString(R.string.remove_fans_notice), this.owner.user.getUsername()));
        bundle.putString("positive", this.owner.fragment.getActivity().getResources().getString(R.string.confirm));
        bundle.putString("negative", this.owner.fragment.getActivity().getResources().getString(R.string.cancel));
        bundle.putString("type", "remove_fans_tip");
        bundle.putString("uid", this.owner.user.getUid());
        // "num" holds the card's position in the list, not a count.
        bundle.putInt("num", this.owner.position);
        bundle.putString("username", this.owner.user.getUsername());
        ConfirmDialogFragment removeFansConfirmDialogFragment = new ConfirmDialogFragment();
        removeFansConfirmDialogFragment.setArguments(bundle);
        removeFansConfirmDialogFragment.show(this.owner.fragment.getChildFragmentManager(), "remove_fans_tip");
    }
}
