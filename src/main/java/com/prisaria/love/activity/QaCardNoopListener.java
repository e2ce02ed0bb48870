/*
 * Listener for the end of a card's expand animation; it keeps a reference to its question card but
 * takes no action.
 */
package com.prisaria.love.activity;

import it.gmariotti.cardslib.library.internal.Card;

class QaCardNoopListener implements Card.OnExpandAnimatorEndListener {final QuestionListFragment.QuestionCard questionCard;

	QaCardNoopListener(QuestionListFragment.QuestionCard qaCard) {
		this.questionCard = qaCard;
	}

	@Override
	public void onExpandEnd(Card card) {
	}
}
