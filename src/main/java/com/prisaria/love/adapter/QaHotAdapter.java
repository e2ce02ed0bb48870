package com.prisaria.love.adapter;

import android.content.Context;

import it.gmariotti.cardslib.library.internal.Card;

import java.util.List;

/**
 * The cards of a CardGridView, one CardView per card.
 */
public class QaHotAdapter extends PeopleAdapter {

	public QaHotAdapter(Context context, List<Card> cards) {
		super(context, cards);
	}
}
