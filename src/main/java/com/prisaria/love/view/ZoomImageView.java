package com.prisaria.love.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * ImageView with a MATRIX scale type that supports pinch zoom from API 8, panning clamped to the
 * image and fling. Scale 1 is the fitted size from onMeasure, and zoom is kept within
 * minScale..maxScale. Touches go to ZoomTouchListener.
 */
@SuppressLint("NewApi")
public class ZoomImageView extends ImageView {

    // -------------Member Variables---------------------------
    private Handler handler = null;

    // SDK 8 or higher
    Object scaleDetector;

    // Border regions
    float marginX, marginY;
    // Maximum horizontal and vertical scroll on the canvas
    float scrollRangeX, scrollRangeY;
    // Size of the bitmap
    float bitmapWidth, bitmapHeight;
    float viewWidth, viewHeight;
    float translateX, translateY;
    float[] matrixValues;
    // Size of current image
    float imageWidth;
    float imageHeight;

    Matrix imageMatrix = new Matrix();

    private Context context;

    // ---------------Touch and drag variables------------------
    // Saves transformation matrix
    Matrix savedMatrix = new Matrix();

    // View states
    static final int STATE_NONE = 0; // Idle
    static final int STATE_DRAG = 1; // Dragging
    static final int STATE_ZOOM = 2; // Zooming
    int mode = STATE_NONE;

    // First finger down
    PointF firstTouch = new PointF();
    // Second finger down
    PointF secondTouch = new PointF();
    // Centre between touch points
    PointF midPoint = new PointF();

    // ---------------Scale and Fling variables----------------
    float scale = 1f; // Current scale factor
    float minScale = 1f; // Minimum scale
    float maxScale = 3f; // Largest allowed scale
    float doubleTapScale = 1f; // Scale for double tap, 1 => zoom to actual size

    PointF velocity = new PointF(0, 0); // Current fling speed, x and y directions
    /**
     * Multiplied by FRICTION each fling frame, so the step shrinks geometrically.
     */
    float flingDecay = 0; // Fling decay factor, unused if images is not flinging

    // -----------Timers for double taps and fling--------------
    Timer clickTimer;
    long downTime = 0; // Time when first finger pressed
    long lastTapTime = 0; // Time of last click
    /**
     * Also the pixel tolerance used for the edge flags in updateEdges.
     */
    static final int CLICK_SLOP = 10;
    static final float FRICTION = .9f; // Desired fling slowdown/acceleration
    static final long ANIMATION_DELAY = 600;

    // --------State flags---------------------------------------
    boolean flinging = false; // Whether the image is currently flinging/scrolling
    private boolean zoomToOriginalSize = false; // Option to zoom or fill to original size, true => only
    // zoom

    public ZoomImageView(Context context) {
        super(context);
        super.setClickable(true);
        this.context = context;
        init();
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setClickable(true);
        this.context = context;
        init();
    }

    public boolean isZoomToOriginalSize() {
        return zoomToOriginalSize;
    }

    public void setZoomToOriginalSize(boolean zoomToOriginalSize) {
        this.zoomToOriginalSize = zoomToOriginalSize;
    }

    /**
     * 初始化 Initialization method, used by all constructors
     */
    protected void init() {
        handler = new ClickHandler(this);

        imageMatrix.setTranslate(1f, 1f);
        matrixValues = new float[9];
        setImageMatrix(imageMatrix);
        setScaleType(ScaleType.MATRIX);

        // Gesture detector for API 8 or higher
        if (Build.VERSION.SDK_INT >= 8) {
            // Below API 8 scaleDetector stays null.
            scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        }
        setOnTouchListener(new ZoomTouchListener(this));
    }

    /**
     * Resets & centres the zoom
     */
    public void resetZoom() {
        // Scaling by minScale/scale about the view centre returns to minScale; scale 2 with min 1
        // gives a factor of 0.5. scale is set before updateBounds because the scroll range depends
        // on it.
        readMatrixValues();
        imageMatrix.postScale(minScale / scale, minScale / scale, viewWidth / 2,
                viewHeight / 2); // Scale to min scale
        scale = minScale;
        updateBounds();
        translateClamped(0, 0); // If image moves, it will be updated through the matrix
        centerImage();
        setImageMatrix(imageMatrix);
        invalidate();
    }

    /**
     * Returns true if the image is at its original size
     */
    public boolean isOriginalScale() {
        // True only when idle and at minScale.
        return mode == STATE_NONE && scale == minScale;
    }

    // Actual scrolling method
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (flinging) {
            // One fling step. With velocity 50 and decay starting at 1, the steps are 50, 45, 40.5
            // and so on, stopping once both are under 0.1 px.
            float x = velocity.x * flingDecay;
            float y = velocity.y * flingDecay;

            // Check if fling has finished
            if (x > viewWidth || y > viewHeight) {
                return;
            }

            // Decay shrinks before the stop check, so a stopped fling keeps its reduced decay.
            flingDecay *= FRICTION;
            if (Math.abs(x) < .1 && Math.abs(y) < .1) {
                return;
            }
            translateClamped(x, y);
            setImageMatrix(imageMatrix); // Matrix update
        }
    }

    /**
     * Fits values to the desired scrolling boundaries, fixes image to screen
     *
     * @param tx Desired x translation value (from touch or fling)
     * @param ty Desired y translation value (from touch or fling)
     */
    void translateClamped(float tx, float ty) {
        // The allowed translation on each axis is [-scrollRange, 0]. If the scaled image is
        // narrower than the view, horizontal movement is dropped and only Y is clamped; if it is
        // shorter, vertical movement is dropped. Example: translateX -50, scrollRangeX 100, tx -80
        // is clamped to -50, landing at -100.
        float xPixels = Math.round(imageWidth * scale);
        float yPixels = Math.round(imageHeight * scale);

        readMatrixValues();

        if (xPixels < viewWidth) {
            if (translateY + ty > 0) {
                ty = -translateY;
                tx = 0; // Already aligned horizontally
            } else if (translateY + ty < -scrollRangeY) {
                ty = -(translateY + scrollRangeY);
                tx = 0; // Already aligned horizontally
            } else {
                tx = 0;
            }

        } else if (yPixels < viewHeight) {
            if (translateX + tx > 0) {
                tx = -translateX;
                ty = 0; // Already aligned vertically
            } else if (translateX + tx < -scrollRangeX) {
                tx = -(translateX + scrollRangeX);
                ty = 0; // Already aligned vertically
            } else {
                ty = 0;
            }

        } else {
            if (translateX + tx > 0) {
                tx = -translateX;
            } else if (translateX + tx < -scrollRangeX) {
                tx = -(translateX + scrollRangeX);
            }
            if (translateY + ty > 0) {
                ty = -translateY;
            } else if (translateY + ty < -scrollRangeY) {
                ty = -(translateY + scrollRangeY);
            }
        }
        imageMatrix.postTranslate(tx, ty);
        updateEdges();
    }

    // --------------Edge detection for scrolling-------------
    /**
     * Ensures edge flags are accurately set after panning or fitting within canvas bounds
     */
    final void updateEdges() {
        // Flags use CLICK_SLOP as tolerance, so translateX -8 still counts as at the left edge.
        readMatrixValues();
        float x = Math.round(imageWidth * scale);
        float y = Math.round(imageHeight * scale);
        atBottomEdge = atTopEdge = atRightEdge = atLeftEdge = false;
        // Left position
        if (-translateX < CLICK_SLOP) {
            atLeftEdge = true;
        }

        // Right position
        if ((x >= viewWidth && translateX + x - viewWidth < CLICK_SLOP)
                || (x <= viewWidth && x + -translateX <= viewWidth)) {
            atRightEdge = true;
        }

        // Top position
        if (-translateY < CLICK_SLOP) {
            atTopEdge = true;
        }

        // Bottom position
        if (Math.abs(-translateY + viewHeight - y) < CLICK_SLOP) {
            atBottomEdge = true;
        }
    }

    /**
     * Updates scrolling bounds on the image
     */
    final void updateBounds() {
        // Equals the scaled image size minus the view size, since viewWidth - 2 × marginX is
        // imageWidth. Image 800, view 1000, scale 2 gives 600. At scale 1 with margins the range
        // is negative.
        scrollRangeX = (viewWidth * scale - viewWidth) - (marginX * 2 * scale);
        scrollRangeY = (viewHeight * scale - viewHeight) - (marginY * 2 * scale);
    }

    /**
     * Reads the current translation from the image matrix
     */
    final void readMatrixValues() {
        // translateX/Y are cached copies; call this before reading them after the matrix changes.
        imageMatrix.getValues(matrixValues);
        translateX = matrixValues[Matrix.MTRANS_X];
        translateY = matrixValues[Matrix.MTRANS_Y];
    }

    /**
     * Positions the image in the centre of the canvas
     */
    final void centerImage() {
        // The target translation is -scrollRange/2. At scale 1 with range -200 that is +100, the
        // fitted margin; at range 600 it is -300. Shifts under half a pixel are skipped. This
        // relies on translateX/Y being current.
        if (Math.abs(translateX + scrollRangeX / 2) > .5f) {
            imageMatrix.postTranslate(-(translateX + scrollRangeX / 2), 0);
        }
        if (Math.abs(translateY + scrollRangeY / 2) > .5f) {
            imageMatrix.postTranslate(0, -(translateY + scrollRangeY / 2));
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // onMeasure fits the image using these sizes; with no bitmap they are 0 and it skips the
        // fit.
        bitmapWidth = bitmap == null ? 0 : bitmap.getWidth();
        bitmapHeight = bitmap == null ? 0 : bitmap.getHeight();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A drawable given directly, such as the image loader's placeholder, is fitted by its own
        // size; one with no size (-1) is not fitted.
        bitmapWidth = drawable == null ? 0 : Math.max(0, drawable.getIntrinsicWidth());
        bitmapHeight = drawable == null ? 0 : Math.max(0, drawable.getIntrinsicHeight());
    }

    // ---------------Utility methods----------------------------
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fit-centre: the smaller ratio wins and the leftover space is split into equal margins.
        // View 1000×800 with bitmap 500×500 gives min 1.6, image 800×800, marginX 100, marginY 0.
        // Every measure resets scale to 1 and discards the current zoom.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (bitmapWidth == 0 || bitmapHeight == 0) {
            return;
        }

        float min = Math.min(viewWidth / bitmapWidth, viewHeight / bitmapHeight);

        imageMatrix.setScale(min, min);
        setImageMatrix(imageMatrix);
        scale = 1f;

        marginY = viewHeight - (bitmapHeight * min);
        marginX = viewWidth - (min * bitmapWidth);
        marginY = marginY / 2;
        marginX = marginX / 2;
        imageMatrix.postTranslate(marginX, marginY);

        imageWidth = viewWidth - marginX * 2;
        imageHeight = viewHeight - marginY * 2;
        updateBounds();
        setImageMatrix(imageMatrix);
    }

    /**
     * @param pt1 First coordinate
     * @param pt2 Second coordinate
     * @return The distance between 2 points
     */
    private double distance(PointF pt1, PointF pt2) {
        return Math.sqrt(Math.pow(pt1.x - pt2.x, 2) + Math.pow(pt1.y - pt2.y, 2));
    }

    /**
     * Finds the distance between the first two touch pointers
     *
     * @param touch The touches used in calculations
     * @return The pixel distance between the two touches
     */
    final float spacing(TouchPointers touch) {
        // Requires at least two pointers.
        float x = touch.getX(0) - touch.getX(1);
        float y = touch.getY(0) - touch.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void setMidPoint(PointF point, TouchPointers touch) {
        point.set((touch.getX(0) + touch.getX(1)) / 2, (touch.getY(0) + touch.getY(1)) / 2);
    }

    /**
     * Detects the point between the first two fingers
     *
     * @param touch The touches used in calculations
     * @return The midpoint of the first two fingers
     */
    final PointF getMidPoint(TouchPointers touch) {
        // Requires at least two pointers.
        float x = touch.getX(0) + touch.getX(1);
        float y = touch.getY(0) + touch.getY(1);
        return new PointF(x / 2, y / 2);
    }

    // Listener notified when a click is performed
    private OnClickListener clickListener;

    /**
     * Detects if the image needs to slide due to we have reached the edge of the image canvas (with
     * room to scroll)
     */
    public boolean atLeftEdge = false;
    public boolean atTopEdge = false;
    public boolean atRightEdge = false;
    public boolean atBottomEdge = false;

    /**
     * Helper class to perform a click on the canvas asynchronously
     */
    class DelayedClickTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread, so the click is posted to the handler's thread, the one
            // that constructed the view.
            handler.sendEmptyMessage(0);
        }
    }

    // Performs clicks on the handler's thread
    static class ClickHandler extends Handler {
        /**
         * A weak reference lets the view be collected while messages are still pending.
         */
        private final WeakReference<ZoomImageView> zoomImageRef;

        ClickHandler(ZoomImageView zoomImage) {
            zoomImageRef = new WeakReference<ZoomImageView>(zoomImage);
        }

        @Override
        public void handleMessage(Message msg) {
            // The listener is kept here rather than passed to View, so performClick does not call
            // it and it is invoked explicitly. A view already collected takes no click.
            if (zoomImageRef.get() == null) {
                return;
            }
            zoomImageRef.get().performClick();
            if (zoomImageRef.get().clickListener != null) {
                zoomImageRef.get().clickListener.onClick(zoomImageRef.get());
            }
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Stored only locally; see ClickHandler.
        clickListener = listener;
    }

    // -------------Pinch to zoom for API 8 or higher-------------
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Activates STATE_ZOOM on detection of scale
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mode = STATE_ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Each event changes scale by at most 5% either way.
            float factor = (float) Math.min(Math.max(.95f, detector.getScaleFactor()), 1.05);
            float old = scale;
            scale *= factor;
            // When scale is clamped, factor is recomputed so the matrix matches. Scale 2.9 × 1.05
            // = 3.045 becomes 3 with factor 3/2.9 ≈ 1.034.
            if (scale > maxScale) {
                scale = maxScale;
                factor = maxScale / old;
            } else if (scale < minScale) {
                scale = minScale;
                factor = minScale / old;
            }

            // Same formula as updateBounds; the two must stay in step.
            scrollRangeX = (viewWidth * scale - viewWidth) - (marginX * 2 * scale);
            scrollRangeY = (viewHeight * scale - viewHeight) - (marginY * 2 * scale);

            // While the image fits the view on either axis it scales about the view centre;
            // otherwise it scales about the fingers' focus point.
            if (imageWidth * scale <= viewWidth || imageHeight * scale <= viewHeight) {
                imageMatrix.postScale(factor, factor, viewWidth / 2, viewHeight / 2);
                if (factor < 1) {
                    imageMatrix.getValues(matrixValues);
                    float x = matrixValues[Matrix.MTRANS_X];
                    float y = matrixValues[Matrix.MTRANS_Y];

                    if (factor < 1) {
                        if (Math.round(imageWidth * scale) < viewWidth) {
                            if (y < -scrollRangeY) {
                                imageMatrix.postTranslate(0, -(y + scrollRangeY));
                            } else if (y > 0) {
                                imageMatrix.postTranslate(0, -y);
                            }
                        } else {
                            if (x < -scrollRangeX) {
                                imageMatrix.postTranslate(-(x + scrollRangeX), 0);
                            } else if (x > 0) {
                                imageMatrix.postTranslate(-x, 0);
                            }
                        }
                    }
                }

            } else {
                imageMatrix.postScale(factor, factor, detector.getFocusX(),
                        detector.getFocusY());
                imageMatrix.getValues(matrixValues);
                float x = matrixValues[Matrix.MTRANS_X];
                float y = matrixValues[Matrix.MTRANS_Y];

                // Zooming out can expose a gap, so the translation is pulled back into
                // [-scrollRange, 0].
                if (factor < 1) {

                    if (x < -scrollRangeX) {
                        imageMatrix.postTranslate(-(x + scrollRangeX), 0);
                    } else if (x > 0) {
                        imageMatrix.postTranslate(-x, 0);
                    }

                    if (y < -scrollRangeY) {
                        imageMatrix.postTranslate(0, -(y + scrollRangeY));
                    } else if (y > 0) {
                        imageMatrix.postTranslate(0, -y);
                    }
                }
            }
            return true;
        }
    }

}
