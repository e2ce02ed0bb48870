/*
 * Draws a circular countdown: a ring, tick marks and an arc that shrink clockwise from the top as
 * progress grows, with a logo bitmap at the arc's end. onMeasure makes the view square, derives
 * the ring radius and calls updateRects to place three tap regions in a frame centred on the view;
 * onDraw and the listeners share that frame. Taps inside a region pass through a GestureDetector
 * to CircleTapListener, which runs that region's ClickAction. Progress of 1 or more starts a
 * repeating animator on the lite circle colour, and any lower value stops it.
 */
package com.prisaria.love.view;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import com.prisaria.love.R;

public class LinesCircularProgressBar extends View {

    public interface ClickAction {
        public void onClick(LinesCircularProgressBar view, Context context);
    }

    /**
     * The canvas is already translated so the view's centre is (0, 0), and rect is given in that
     * frame.
     */
    public interface MarkerDrawer {
        public void draw(Canvas canvas, Rect rect);
    }

    private final static String KEY_PROGRESS = "progress";
    private final static String KEY_SAVED_STATE = "saved_state";
    /**
     * These are package-visible so CircleTapListener can read the handlers and rects. A null
     * handler leaves its region's taps unhandled.
     */
    ClickAction centerClickHandler; // 点击进行的操作
    ClickAction topClickHandler; // 点击进行的操作
    ClickAction bottomClickHandler; // 点击进行的操作
    /**
     * updateRects replaces these Rect objects rather than filling them, so an old reference goes
     * stale. They start empty, so no touch is taken before the first measure.
     */
    Rect centerRect = new Rect(); // 中间接受点击的矩形
    Rect bottomRect = new Rect(); // 底部接受点击的矩形
    GestureDetector gestureDetector = null;
    private float originX, originY;
    private int liteCircleWidth;
    private int liteCircleStartColor, liteCircleEndColor;
    private int outerRingWidth;
    private int outerRingColor;
    private int fullCircleColor;
    private int markerLength;
    private int markerStep;
    private int markerColor;
    private int markerWidth;
    private int progressWidth;
    private int progressColor;
    private Paint liteCirclePaint, markerPaint, fullCirclePaint, outerRingPaint, progressPaint; // 画笔
    /**
     * -1 means no progress yet: onDraw then draws the full circle, every tick, and the logo at the
     * top. setProgress stores values below 1 as given and clamps anything of 1 or more to 1.0.
     */
    private float progress = -1f;
    /**
     * Ring radius in pixels, set by onMeasure half a logo width inside the view edge so a logo
     * centred on the ring still fits.
     */
    private float radius;
    private RectF circleBounds = new RectF();
    private ValueAnimator colorAnimator;
    private Bitmap logoBitmap;
    private Matrix logoMatrix;
    private Paint bitmapPaint;
    private Paint whitePaint;
    Rect topRect = new Rect(); // 顶部接受点击的矩形
    private MarkerDrawer centerDrawer;
    private MarkerDrawer topDrawer;
    private MarkerDrawer bottomDrawer;

    public LinesCircularProgressBar(Context context) {
        this(context, null);
    }

    public LinesCircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinesCircularProgressBar(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        // Each attribute falls back to the default shown when the layout or style leaves it unset.
        // initPaints copies these values into paints, and a.recycle must follow the last read.
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.LinesCircularProgressBar, defStyle, 0);

        markerWidth = a.getDimensionPixelSize(
                R.styleable.LinesCircularProgressBar_marker_width, 1);
        markerLength = a.getDimensionPixelSize( // 画笔长度
                R.styleable.LinesCircularProgressBar_marker_length, 10);
        markerStep = a.getInt(
                R.styleable.LinesCircularProgressBar_marker_step, 1);
        markerColor = a.getColor(
                R.styleable.LinesCircularProgressBar_marker_color,
                0xFFFF00FF);// 画笔颜色

        outerRingWidth = a.getDimensionPixelSize(
                R.styleable.LinesCircularProgressBar_outer_ring_width, 1);
        outerRingColor = a.getColor(
                R.styleable.LinesCircularProgressBar_outer_ring_color,
                0xFF000000);

        liteCircleWidth = a.getDimensionPixelSize(
                R.styleable.LinesCircularProgressBar_lite_circle_width, 1);
        liteCircleStartColor = a.getColor(
                R.styleable.LinesCircularProgressBar_lite_circle_start_color,
                0xFF000000);
        liteCircleEndColor = a.getColor(
                R.styleable.LinesCircularProgressBar_lite_circle_end_color,
                0xFFFF0000);

        fullCircleColor = a.getColor(
                R.styleable.LinesCircularProgressBar_full_circle_color,
                0xFF000000);

        progressColor = a
                .getColor(
                        R.styleable.LinesCircularProgressBar_remaining_progress_circle_color,
                        0xFF000000);
        progressWidth = a.getDimensionPixelSize(
                R.styleable.LinesCircularProgressBar_remaining_progress_circle_width,
                1);

        // The logo's width sets the ring inset in onMeasure and the region sizes in updateRects,
        // so it must be decoded before the first measure.
        logoBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_com_sina_weibo_sdk_login_button_with_frame_logo_pressed);
        logoMatrix = new Matrix();

        initPaints();

        a.recycle();
    }

    private void updateRects() {

        circleBounds.left = -radius;
        circleBounds.top = -radius;
        circleBounds.right = radius;
        circleBounds.bottom = radius;
        // Regions sit inside a circle half a logo width smaller than the ring. Each rect's
        // half-width is the chord half-length sqrt(r² - y²) at its top edge, and the (int) casts
        // truncate toward zero.
        float rectRadius = radius - logoBitmap.getWidth() * 0.5f;
        // The top region spans -0.75r to -0.5r. With r = 100: y = -75, half-width = sqrt(10000 -
        // 5625) ≈ 66, giving Rect(-66, -75, 66, -50).
        float y = -rectRadius + rectRadius * 0.25f;

        // 上面矩形
        topRect = new Rect((int) -(float) (Math.sqrt(Math.pow(rectRadius, 2)
                - Math.pow(y, 2))), (int) (y), (int) (float) (Math.sqrt(Math.pow(
                rectRadius, 2) - Math.pow(y, 2))), (int) (y + rectRadius * 0.25f));

        // The bottom region mirrors the top; with r = 100 it is Rect(-66, 50, 66, 75).
        y = rectRadius - rectRadius * 0.25f;

        // 下面矩阵
        bottomRect = new Rect((int) -(float) (Math.sqrt(Math.pow(rectRadius, 2)
                - Math.pow(y, 2))), (int) (y - rectRadius * 0.25f),
                (int) (float) (Math.sqrt(Math.pow(rectRadius, 2) - Math.pow(y, 2))),
                (int) y);

        // The centre region spans -0.3r to 0.3r; with r = 100 the half-width is ≈ 95, giving
        // Rect(-95, -30, 95, 30). None of the three regions overlap.
        y = -rectRadius * 0.3f;

        // 中间的方
        centerRect = new Rect((int) -(float) (Math.sqrt(Math.pow(rectRadius, 2)
                - Math.pow(y, 2))), (int) y,
                (int) (float) (Math.sqrt(Math.pow(rectRadius, 2) - Math.pow(y, 2))),
                (int) (y + rectRadius * 0.6f));
    }

    /**
     * Builds every paint from the current fields, so calling it again also resets the lite circle
     * colour to its start colour. The full circle's stroke uses progressWidth.
     */
    private void initPaints() {
        markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setColor(markerColor);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(markerWidth);

        outerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerRingPaint.setColor(outerRingColor);
        outerRingPaint.setStyle(Paint.Style.STROKE);
        outerRingPaint.setStrokeWidth(outerRingWidth);

        liteCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        liteCirclePaint.setColor(liteCircleStartColor);
        liteCirclePaint.setStyle(Paint.Style.STROKE);
        liteCirclePaint.setStrokeWidth(liteCircleWidth);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidth);

        fullCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fullCirclePaint.setColor(fullCircleColor);
        fullCirclePaint.setStyle(Paint.Style.STROKE);
        fullCirclePaint.setStrokeWidth(progressWidth);

        whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setColor(0xFFFFFFFF);
        whitePaint.setStyle(Paint.Style.STROKE);
        whitePaint.setStrokeWidth(2);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    }

    /**
     * @return 返回所使用的点击监听器
     */
    public ClickAction getBottomClickHandler() {
        return bottomClickHandler;
    }

    /**
     * @return the bottomDrawer
     */
    public MarkerDrawer getBottomDrawer() {
        return bottomDrawer;
    }

    public ClickAction getCenterClickHandler() {
        return centerClickHandler;
    }

    /**
     * @return the centerDrawer
     */
    public MarkerDrawer getCenterDrawer() {
        return centerDrawer;
    }

    public ClickAction getTopClickHandler() {
        return topClickHandler;
    }

    public MarkerDrawer getTopDrawer() {
        return topDrawer;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // onMeasure sets the origin to half the view size, so every later coordinate, including
        // the drawer rects, is relative to the view's centre.
        canvas.translate(originX, originY);

        canvas.drawArc(circleBounds, 0, 360, false, outerRingPaint); // 外环线
        canvas.drawArc(circleBounds, 0, 360, false, liteCirclePaint); // 细线

        // 小线刻度
        if (progress < 0) { // 画底部整圆
            canvas.drawArc(circleBounds, 0, 360, false, fullCirclePaint);
        }
        // Ticks start at the top (rotation i - 90, clockwise) and stop where the remaining arc
        // ends. At progress 0.25 the limit is 270, so ticks run from 12 o'clock to 9 o'clock; at
        // -1 the limit is 720, so all ticks are drawn.
        for (int i = 0; i < 360; i += markerStep) {
            if (i >= (360.0f - 360 * progress)) {
                break;
            }
            canvas.save();
            canvas.rotate(i - 90, 0, 0); // 旋转小线
            canvas.drawLine(-markerLength * 0.5f + radius, 0,
                    markerLength * 0.5f + radius, 0, markerPaint);
            canvas.restore();
        }
        // logoMatrix places the logo's centre at (radius, 0), the 3 o'clock point. Rotating by 270
        // - 360·progress carries it to the arc's end: the top at 0 or -1, and 9 o'clock at 0.25.
        // At 1.0 the logo is hidden.
        if (progress >= 0.0f && progress < 1.0f || progress == -1) {
            canvas.save();
            canvas.rotate(270.0f - 360 * progress, 0, 0);
            canvas.drawBitmap(logoBitmap, logoMatrix, bitmapPaint);
            canvas.restore();
        }
        // Drawers run before the progress arc, so the arc is painted over them.
        if (centerDrawer != null) {
            centerDrawer.draw(canvas, centerRect);
        }
        if (topDrawer != null) {
            topDrawer.draw(canvas, topRect);
        }
        if (bottomDrawer != null) {
            bottomDrawer.draw(canvas, bottomRect);
        }

        // Sweeps clockwise from the top by the remaining fraction: 270 degrees at progress 0.25,
        // and nothing at 1.0.
        canvas.drawArc(circleBounds, 270, 360.0f - 360 * progress, false,
                progressPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int minimumWidth = getSuggestedMinimumHeight();
        final int minimumHeight = getSuggestedMinimumWidth();
        int width = getDefaultSize(minimumWidth, heightMeasureSpec);
        int height = getDefaultSize(minimumHeight, widthMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);

        // With size 400 and a 40 px logo, radius = 180 and the logo is shifted to x = 160, so it
        // is centred on the ring. The origin is 200, the view's centre. updateRects then rebuilds
        // the regions for this radius.
        radius = size * 0.5f - logoBitmap.getWidth() * 0.5f;
        logoMatrix.reset();
        logoMatrix.postTranslate((radius) - logoBitmap.getWidth() / 2,
                -logoBitmap.getHeight() / 2);
        originX = radius + logoBitmap.getWidth() * 0.5f;
        originY = radius + logoBitmap.getWidth() * 0.5f;
        updateRects();

    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle made by onSaveInstanceState carries progress; any other state goes
        // straight to the superclass.
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            // This goes through setProgress, so a saved 1.0 restarts the colour animation, while a
            // saved -1 on a fresh view changes nothing.
            setProgress(bundle.getFloat(KEY_PROGRESS));
            super.onRestoreInstanceState(bundle.getParcelable(KEY_SAVED_STATE));
            return;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SAVED_STATE, super.onSaveInstanceState());
        bundle.putFloat(KEY_PROGRESS, progress);
        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector == null) { // 实现手势事件
            CircleTapListener gestureListener = new CircleTapListener(this);
            gestureDetector = new GestureDetector(getContext(), gestureListener);
        }
        boolean centerhit = false, bottomhit = false;
        // Uses the same centred frame as the rects; getMeasuredWidth() / 2 is integer division.
        int dx = (int) event.getX() - getMeasuredWidth() / 2;
        int dy = (int) event.getY() - getMeasuredHeight() / 2;
        // Only events inside a region reach the lazily made detector. Because the rects don't
        // overlap, each event is fed to it at most once.
        if (centerRect.contains(dx, dy)) {
            centerhit = gestureDetector.onTouchEvent(event);
            Log.d("onTouch", "onTouch" + centerhit);
        }
        if (topRect.contains(dx, dy)) {

            bottomhit = gestureDetector.onTouchEvent(event);
            Log.d("onTouch", "onTouch" + bottomhit);
        }
        if (bottomRect.contains(dx, dy)) {
            bottomhit = gestureDetector.onTouchEvent(event);
            Log.d("onTouch", "onTouch" + bottomhit);
        }

        // A touch that starts in a region is kept, so the detector sees its release.
        return centerRect.contains(dx, dy) || topRect.contains(dx, dy) || bottomRect.contains(dx, dy);
    }

    /**
     * @param onClickHandler 设置所使用的点击监听器
     */
    public void setBottomClickHandler(ClickAction onClickHandler) {
        this.bottomClickHandler = onClickHandler;
    }

    /**
     * @param bottomDrawer the bottomDrawer to set
     */
    public void setBottomDrawer(MarkerDrawer bottomDrawer) {
        this.bottomDrawer = bottomDrawer;
    }

    /*
     * @param onClickHandler 设置所使用的点击监听器
     */
    public void setCenterClickHandler(ClickAction onClickHandler) {
        this.centerClickHandler = onClickHandler;
    }

    /**
     * @param centerDrawer the centerDrawer to set
     */
    public void setCenterDrawer(MarkerDrawer centerDrawer) {
        this.centerDrawer = centerDrawer;
    }

    /**
     * ObjectAnimator also calls this setter for "liteCircleColor". It doesn't invalidate, so the
     * new colour shows on the next draw.
     */
    public void setLiteCircleColor(int color) {
        liteCirclePaint.setColor(color);
    }

    /*
     * 修改小线刻长度
     */
    public void setMarkerLength(int dashLength) {
        if (markerLength != dashLength) {
            markerLength = dashLength;
            invalidate();
        }
    }

    /*
     * 修改小线的刻度步进
     */
    public void setMarkerStep(int dashStep) {
        // Steps below 1 are ignored, because onDraw's tick loop advances by markerStep and would
        // never finish.
        if (dashStep >= 1) {
            this.markerStep = dashStep;
            invalidate();
        }
    }

    /*
     * 修改小线的刻度宽度
     */
    public void setMarkerWidth(int rimWidth) {
        if (this.markerWidth != rimWidth) {
            this.markerWidth = rimWidth;
            // Stroke width lives in the paint, so every paint is rebuilt, which also resets the
            // lite circle colour.
            initPaints();
            invalidate();
        }
    }

    public void setProgress(float progress) {
        // Repeated values are ignored. The null check below keeps a single animator however many
        // calls reach 1 or more.
        if (this.progress != progress) {

            if (progress >= 1.0f) {
                if (this.progress != 1.0f) {
                    this.progress = 1.0f;
                }
                if (colorAnimator == null) {
                    // ZeroInterpolator maps every fraction to 0, so ArgbEvaluator yields
                    // liteCircleStartColor on every frame of this endlessly restarting 1000 ms
                    // animation.
                    colorAnimator = ObjectAnimator.ofInt(this, "liteCircleColor",
                            liteCircleStartColor, liteCircleEndColor);
                    // 设置完成后的颜色
                    colorAnimator.setDuration(1000);
                    colorAnimator.setEvaluator(new ArgbEvaluator());
                    colorAnimator.setInterpolator(new ZeroInterpolator());
                    colorAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    colorAnimator.setRepeatMode(ValueAnimator.RESTART);
                    colorAnimator.start();// 开启动画
                }
                invalidate();
            } else {
                // Any value below 1, negatives included, first stops the animation and restores
                // the start colour.
                resetAnimation();
                this.progress = progress;
                invalidate();
            }
        }
    }

    /**
     * @param topClickHandler 设置所使用的点击监听器
     */
    public void setTopClickHandler(ClickAction topClickHandler) {
        this.topClickHandler = topClickHandler;
    }

    /**
     * @param topDrawer the topDrawer to set
     */
    public void setTopDrawer(MarkerDrawer topDrawer) {
        this.topDrawer = topDrawer;
    }

    /**
     * 完成动画
     */

    public void resetAnimation() { // 动画结束
        // Ending the animator and clearing it lets the next setProgress of 1 or more start a fresh
        // one.
        if (colorAnimator != null) {
            colorAnimator.end();
            colorAnimator = null;
            setLiteCircleColor(liteCircleStartColor);
        }
    }

    /**
     * Returns 0 for every input, so an animator using it always evaluates at its start value.
     */
    private static class ZeroInterpolator implements Interpolator { // 实现插值

        public ZeroInterpolator() {
        }

        public ZeroInterpolator(Context context, AttributeSet attrs) {
        }

        @Override
        public float getInterpolation(float input) {
            return 0;
        }
    }

}
