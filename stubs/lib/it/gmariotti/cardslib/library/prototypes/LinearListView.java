/*
 * Stand-in for cardslib's LinearListView, which no package registry serves: the vertical row of
 * child views a CardWithList shows.
 */
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearListView extends LinearLayout {

    public LinearListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
