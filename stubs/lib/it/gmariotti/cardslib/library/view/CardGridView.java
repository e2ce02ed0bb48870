/*
 * Stand-in for cardslib's CardGridView, which no package registry serves: a GridView of cards;
 * the app's adapters make a CardView per item.
 */
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CardGridView extends GridView {

    public CardGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
