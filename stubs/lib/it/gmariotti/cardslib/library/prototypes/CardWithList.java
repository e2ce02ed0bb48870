/*
 * Stand-in for cardslib's CardWithList, which no package registry serves: a card with an optional
 * header and one child view per list object, each child's click going to its object's listener.
 */
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

import java.util.ArrayList;
import java.util.List;

public abstract class CardWithList extends Card {

    protected CardHeader mCardHeader;
    protected List<ListObject> mChildren = new ArrayList<ListObject>();

    public CardWithList(Context context) {
        super(context);
    }

    public void init() {
        mCardHeader = initCardHeader();
        initCard();
        List<ListObject> children = initChildren();
        mChildren = children != null ? children : new ArrayList<ListObject>();
    }

    protected abstract CardHeader initCardHeader();

    protected abstract void initCard();

    protected abstract List<ListObject> initChildren();

    public abstract View setupChildView(int childPosition, ListObject object, View convertView, ViewGroup parent);

    public abstract int getChildLayoutId();

    @Override
    public CardHeader getCardHeader() {
        return mCardHeader;
    }

    @Override
    public View getInnerView(Context context, ViewGroup parent) {
        // This stub builds the rows once, from the children as they are when the inner view is
        // made, so later changes to them don't show until it is built again; cardslib's card feeds
        // them through a list adapter.
        final LinearListView list = new LinearListView(context);
        for (int i = 0; i < mChildren.size(); i++) {
            final int position = i;
            final ListObject object = mChildren.get(i);
            View child = LayoutInflater.from(context).inflate(getChildLayoutId(), list, false);
            child = setupChildView(position, object, child, list);
            if (object instanceof DefaultListObject) {
                final OnItemClickListener listener = ((DefaultListObject) object).mOnItemClickListener;
                if (listener != null) {
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onItemClick(list, view, position, object);
                        }
                    });
                }
            }
            list.addView(child);
        }
        parent.addView(list);
        return list;
    }

    public interface ListObject {
    }

    public interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, ListObject object);
    }

    public class DefaultListObject implements ListObject {

        protected Card mParentCard;
        protected OnItemClickListener mOnItemClickListener;

        public DefaultListObject(Card parentCard) {
            mParentCard = parentCard;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }
    }
}
