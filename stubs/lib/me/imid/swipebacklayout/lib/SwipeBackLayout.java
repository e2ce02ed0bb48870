/*
 * Stand-in for SwipeBackLayout (me.imid.swipebacklayout), which no package registry serves: it
 * wraps an activity's content; a drag that starts at the left edge moves the content, and a
 * release past the threshold finishes the activity. setEnabled(false) turns it off.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = 1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    private static final float THRESHOLD = 0.3f;

    private final List<SwipeListener> mListeners = new ArrayList<SwipeListener>();
    private final int mEdgeSize;
    private Activity mActivity;
    private View mContent;
    private float mDownX = -1;
    private boolean mOverThreshold;

    public SwipeBackLayout(Context context) {
        super(context);
        mEdgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
    }

    /** Moves the activity's content into this layout. */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mContent = decor.getChildAt(0);
        decor.removeView(mContent);
        addView(mContent);
        decor.addView(this);
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isEnabled() && event.getActionMasked() == MotionEvent.ACTION_DOWN && event.getX() <= mEdgeSize) {
            mDownX = event.getX();
            mOverThreshold = false;
            for (SwipeListener listener : mListeners) {
                listener.onEdgeTouch(EDGE_LEFT);
            }
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDownX < 0) {
            return super.onTouchEvent(event);
        }
        float dx = Math.max(0, event.getX() - mDownX);
        float percent = getWidth() > 0 ? Math.min(1f, dx / getWidth()) : 1f;
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            mContent.setTranslationX(dx);
            for (SwipeListener listener : mListeners) {
                listener.onScrollStateChange(STATE_DRAGGING, percent);
            }
            if (!mOverThreshold && percent >= THRESHOLD) {
                mOverThreshold = true;
                for (SwipeListener listener : mListeners) {
                    listener.onScrollOverThreshold();
                }
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mDownX = -1;
            mContent.setTranslationX(0);
            for (SwipeListener listener : mListeners) {
                listener.onScrollStateChange(STATE_IDLE, percent);
            }
            if (percent >= THRESHOLD && event.getActionMasked() == MotionEvent.ACTION_UP && mActivity != null) {
                mActivity.finish();
            }
            return true;
        default:
            return true;
        }
    }

    public interface SwipeListener {
        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();
    }
}
