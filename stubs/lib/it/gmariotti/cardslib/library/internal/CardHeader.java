/*
 * Stand-in for cardslib's CardHeader, which no package registry serves: a header layout that the
 * card view shows above the card's inner view.
 */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CardHeader {

    protected Context mContext;
    protected int mInnerLayout;

    public CardHeader(Context context, int innerLayout) {
        mContext = context;
        mInnerLayout = innerLayout;
    }

    public View getInnerView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(mInnerLayout, parent, false);
        parent.addView(view);
        setupInnerViewElements(parent, view);
        return view;
    }

    public void setupInnerViewElements(ViewGroup parent, View view) {
    }
}
