/*
 * Stand-in for ActionBar-PullToRefresh's PullToRefreshLayout, which no package registry serves: a
 * layout around a list. Pulling down from the top of its content starts a refresh and calls the
 * listener; setRefreshing(boolean) only shows or hides the refreshing state, as in the library;
 * setRefreshComplete() ends it.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class PullToRefreshLayout extends FrameLayout {

    OnRefreshListener mListener;
    private boolean mRefreshing;
    private float mDownY = -1;
    private final ProgressBar mIndicator;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIndicator = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mIndicator.setIndeterminate(true);
        mIndicator.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        mIndicator.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public void setRefreshComplete() {
        setRefreshing(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pulled(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pulled(event) || event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
    }

    // A downward move of a third of the height, started where the content can't scroll further up.
    private boolean pulled(MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownY = contentAtTop() ? event.getY() : -1;
            return false;
        case MotionEvent.ACTION_MOVE:
            if (mDownY >= 0 && !mRefreshing && event.getY() - mDownY > getHeight() / 3f) {
                mDownY = -1;
                setRefreshing(true);
                if (mListener != null) {
                    mListener.onRefreshStarted(this);
                }
                return true;
            }
            return false;
        default:
            mDownY = -1;
            return false;
        }
    }

    private boolean contentAtTop() {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        return content == null || !content.canScrollVertically(-1);
    }
}
