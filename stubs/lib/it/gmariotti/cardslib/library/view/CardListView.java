/*
 * Stand-in for cardslib's CardListView, which no package registry serves: a ListView of cards;
 * the app's adapters make a CardView per item.
 */
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CardListView extends ListView {

    public CardListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
