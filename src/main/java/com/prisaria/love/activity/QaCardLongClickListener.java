/*
 * On a long press of a question card, vibrates for 50 ms and shows a list dialog built from the
 * QA_list_longclick array. QaCardMenuListener handles the chosen item using the card's text.
 * Returning true consumes the long press.
 */
package com.prisaria.love.activity;

import android.app.AlertDialog;
import android.app.Service;
import android.os.Vibrator;
import android.view.View;

import com.prisaria.love.R;

import it.gmariotti.cardslib.library.internal.Card;

class QaCardLongClickListener implements Card.OnLongCardClickListener {final QuestionListFragment.QuestionCard questionCard;

	QaCardLongClickListener(QuestionListFragment.QuestionCard qaCard) {
		this.questionCard = qaCard;
	}

	@Override
	public boolean onLongClick(Card card, View view) {
		Vibrator vib = (Vibrator) questionCard.context
				.getSystemService(Service.VIBRATOR_SERVICE);
		vib.vibrate(50);
		// The text is captured at the moment of the press, so the menu acts on what the card
		// showed then.
		final String text = questionCard.content.getText().toString();
		new AlertDialog.Builder(questionCard.context)
				.setItems(R.array.QA_list_longclick,
						new QaCardMenuListener(this, text)).create().show();
		return true;
	}
}
