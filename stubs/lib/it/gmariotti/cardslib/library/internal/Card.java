/*
 * Stand-in for cardslib's Card (it.gmariotti.cardslib), which no package registry serves: only the
 * members the app calls. A card shows its inner layout through setupInnerViewElements; clicks and
 * long clicks on its CardView reach the card's listeners.
 */
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.gmariotti.cardslib.library.view.CardView;

import java.util.HashMap;
import java.util.Map;

public class Card {

    protected Context mContext;
    protected int mInnerLayout;
    protected CardView mCardView;
    protected Drawable mBackgroundResource;
    protected int mBackgroundResourceId;
    protected String mId;
    protected OnCardClickListener mOnClickListener;
    protected OnLongCardClickListener mOnLongClickListener;
    protected OnExpandAnimatorEndListener mOnExpandAnimatorEndListener;
    protected OnCollapseAnimatorEndListener mOnCollapseAnimatorEndListener;
    protected final Map<Integer, OnCardClickListener> mPartialListeners = new HashMap<Integer, OnCardClickListener>();

    public Card(Context context) {
        // With no layout given, this stub's card has no inner view and getInnerView returns null;
        // cardslib's one-argument constructor uses the library's own default inner layout instead.
        this(context, 0);
    }

    public Card(Context context, int innerLayout) {
        mContext = context;
        mInnerLayout = innerLayout;
    }

    /** Inflates the inner layout into the parent and lets the card fill it. */
    public View getInnerView(Context context, ViewGroup parent) {
        if (mInnerLayout == 0) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(mInnerLayout, parent, false);
        parent.addView(view);
        setupInnerViewElements(parent, view);
        return view;
    }

    public void setupInnerViewElements(ViewGroup parent, View view) {
    }

    /** The header shown above the inner view, if any. */
    public CardHeader getCardHeader() {
        // Always null in this stub, which has no way to add a header to a plain card, so only
        // subclasses that override it, such as CardWithList, show one; in cardslib the card
        // returns the header it was given.
        return null;
    }

    public void setOnClickListener(OnCardClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public OnCardClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public void setOnLongClickListener(OnLongCardClickListener onLongClickListener) {
        mOnLongClickListener = onLongClickListener;
    }

    public OnLongCardClickListener getOnLongClickListener() {
        return mOnLongClickListener;
    }

    public void setOnExpandAnimatorEndListener(OnExpandAnimatorEndListener listener) {
        // Only stored: this stub has no expand or collapse, so nothing here calls this listener or
        // the collapse one, unlike cardslib, which calls them when the card's animation ends.
        mOnExpandAnimatorEndListener = listener;
    }

    public void setOnCollapseAnimatorEndListener(OnCollapseAnimatorEndListener listener) {
        mOnCollapseAnimatorEndListener = listener;
    }

    /** Area 2 is the header view. */
    public void addPartialOnClickListener(int area, OnCardClickListener listener) {
        mPartialListeners.put(area, listener);
    }

    public OnCardClickListener getPartialOnClickListener(int area) {
        return mPartialListeners.get(area);
    }

    public void setBackgroundResource(Drawable drawable) {
        mBackgroundResource = drawable;
        if (mCardView != null) {
            mCardView.refreshCard(this);
        }
    }

    public Drawable getBackgroundResource() {
        return mBackgroundResource;
    }

    public void setBackgroundResourceId(int resId) {
        mBackgroundResourceId = resId;
        if (mCardView != null) {
            mCardView.refreshCard(this);
        }
    }

    public int getBackgroundResourceId() {
        return mBackgroundResourceId;
    }

    public void setId(String id) {
        mId = id;
    }

    public CardView getCardView() {
        return mCardView;
    }

    public void setCardView(CardView cardView) {
        mCardView = cardView;
    }

    public interface OnCardClickListener {
        void onClick(Card card, View view);
    }

    public interface OnLongCardClickListener {
        boolean onLongClick(Card card, View view);
    }

    public interface OnExpandAnimatorEndListener {
        void onExpandEnd(Card card);
    }

    public interface OnCollapseAnimatorEndListener {
        void onCollapseEnd(Card card);
    }
}
