/*
 * Gives each position a CardView bound to that position's Card. It reuses the recycled view when
 * it can.
 */
package com.prisaria.love.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.view.CardView;

import java.util.List;

/**
 * Shows a list of cards, one CardView per card.
 */
public class PeopleAdapter extends ArrayAdapter<Card> {

	public PeopleAdapter(Context context, List<Card> cards) {
		// Resource id 0 is passed because getView never inflates a layout.
		super(context, 0, cards);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is a CardView; setCard then rebinds it to this
		// position's card.
		CardView cardView = convertView instanceof CardView ? (CardView) convertView : new CardView(getContext());
		cardView.setCard(getItem(position));
		return cardView;
	}
}
