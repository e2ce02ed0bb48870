/*
 * Routes a tapped question card to the screen that fits its owner. A question owned by the stored
 * uid opens the list of people who answered it; any other question opens the interaction screen to
 * answer it.
 */
package com.prisaria.love.activity;

import android.content.Intent;
import android.view.View;

import com.prisaria.love.R;

class QuestionCardClickListener implements it.gmariotti.cardslib.library.internal.Card.OnCardClickListener {

	final UserQaFragment.QaCard outer;

	QuestionCardClickListener(UserQaFragment.QaCard card) {
		outer = card;
	}

	@Override
	public void onClick(it.gmariotti.cardslib.library.internal.Card card, View view) {
		Intent intent;
		// The stored uid defaults to an empty string when absent.
		if (outer.question.getUser().getUid().equals(outer.prefs.getString("uid", ""))) {
			intent = new Intent(outer.fragment.getActivity(), Activity_Answer_My_Question_People.class);
		} else {
			intent = new Intent(outer.fragment.getActivity(), Activity_Answer_Interact.class);
		}
		intent.putExtra("question", outer.question);
		intent.putExtra("from", "question_list");
		outer.context.startActivity(intent);
		outer.fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
	}

}
