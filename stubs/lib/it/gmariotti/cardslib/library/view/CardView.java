/*
 * Stand-in for cardslib's CardView, which no package registry serves: shows a card's header and
 * inner view, with the card's background, and hands clicks and long clicks to the card.
 */
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.internal.Card;

public class CardView extends FrameLayout {

    protected Card mCard;

    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCard(Card card) {
        mCard = card;
        card.setCardView(this);
        refreshCard(card);
    }

    public void refreshCard(final Card card) {
        mCard = card;
        removeAllViews();
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        if (card.getCardHeader() != null) {
            View header = card.getCardHeader().getInnerView(getContext(), content);
            final Card.OnCardClickListener headerListener = card.getPartialOnClickListener(2);
            if (headerListener != null) {
                header.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        headerListener.onClick(card, view);
                    }
                });
            }
        }
        card.getInnerView(getContext(), content);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (card.getBackgroundResource() != null) {
            setBackground(card.getBackgroundResource());
        } else if (card.getBackgroundResourceId() != 0) {
            setBackgroundResource(card.getBackgroundResourceId());
        }
        if (card.getOnClickListener() != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    card.getOnClickListener().onClick(card, view);
                }
            });
        } else {
            setOnClickListener(null);
            setClickable(false);
        }
        if (card.getOnLongClickListener() != null) {
            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return card.getOnLongClickListener().onLongClick(card, view);
                }
            });
        } else {
            setOnLongClickListener(null);
            setLongClickable(false);
        }
    }
}
