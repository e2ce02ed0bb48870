/*
 * Opens the interaction screen for a card's answer when any row of the card's list is tapped. The
 * position and row object are ignored, so every row leads to the same answer.
 */
package com.prisaria.love.activity;

import android.content.Intent;
import android.view.View;

import com.prisaria.love.R;

import it.gmariotti.cardslib.library.prototypes.LinearListView;

class OpenAnswerInteractListener implements it.gmariotti.cardslib.library.prototypes.CardWithList.OnItemClickListener {

	final Activity_Answer_My_Question_People.AnswerCard outer;

	OpenAnswerInteractListener(Activity_Answer_My_Question_People.AnswerCard card) {
		outer = card;
	}

	@Override
	public void onItemClick(LinearListView parent, View view, int position, it.gmariotti.cardslib.library.prototypes.CardWithList.ListObject card) {
		final Intent intent = new Intent(outer.activity, Activity_Answer_Interact.class);
		// The extras pass the card's answer, the activity's question and a source tag. A slide-in
		// transition then replaces the default one.
		intent.putExtra("answer", outer.answer);
		intent.putExtra("question", outer.activity.question);
		intent.putExtra("from", "answer_my_question_people");
		outer.activity.startActivity(intent);
		outer.activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
	}

}
