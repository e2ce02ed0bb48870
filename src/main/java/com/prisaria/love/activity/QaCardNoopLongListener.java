/*
 * Listener for the end of a card's collapse animation; it holds its question card and does nothing
 * when called.
 */
package com.prisaria.love.activity;

import it.gmariotti.cardslib.library.internal.Card;

class QaCardNoopLongListener implements Card.OnCollapseAnimatorEndListener {final QuestionListFragment.QuestionCard questionCard;

	QaCardNoopLongListener(QuestionListFragment.QuestionCard questionCard) {
		this.questionCard = questionCard;
	}

	@Override
	public void onCollapseEnd(Card card) {
	}
}
