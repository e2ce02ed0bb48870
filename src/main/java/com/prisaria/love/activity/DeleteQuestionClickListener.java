/*
 * Asks for confirmation before a card's question is deleted. A click builds and shows a dialog
 * whose confirm button hands off to DeleteQuestionConfirmListener, while cancel only dismisses it.
 */
package com.prisaria.love.activity;

import android.app.AlertDialog;
import android.view.View;

import com.prisaria.love.R;

class DeleteQuestionClickListener implements View.OnClickListener {

	final UserQaFragment.QaCard outer;

	DeleteQuestionClickListener(UserQaFragment.QaCard card) {
		outer = card;
	}

	@Override
	public void onClick(View arg0) {
		// The dialog takes the card's fragment's activity as its context, so the fragment must be
		// attached when the click arrives.
		final AlertDialog deleteDialog = new AlertDialog.Builder(outer.fragment.getActivity())
				.setTitle(outer.fragment.getActivity().getResources().getString(R.string.tip))
				.setMessage(outer.fragment.getResources().getString(R.string.delete_question_tip))
				.setPositiveButton(outer.fragment.getResources().getString(R.string.confirm), new DeleteQuestionConfirmListener(this))
				.setNegativeButton(outer.fragment.getActivity().getResources().getString(R.string.cancel), null).create();
		deleteDialog.show();
	}

}
