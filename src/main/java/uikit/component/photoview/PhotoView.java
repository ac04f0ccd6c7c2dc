/*
 * Draws its drawable through two matrices: mBaseMatrix fits and centres it in the padded view, and
 * mSuppMatrix holds the user's zoom and pan on top. The pinch listener, the double tap and the
 * drag code in onTouchEvent each change mSuppMatrix, then call applyMatrix, which shifts the image
 * back over the view before setting the image matrix. A new drawable or a changed frame clears the
 * zoom and refits. An image load is a Fresco data source kept in mDataSource until replaced or the
 * view detaches.
 */
package uikit.component.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import com.hnbyshop.and.R;

/**
 * Image that fits the view and can be zoomed: pinch to zoom (1x to 4x), double tap to switch
 * between 1x and 2.5x, drag to move a zoomed image. A single tap is a click and a long press a
 * long click. setImageUri loads a picture from its URL through Fresco's image pipeline.
 */
public class PhotoView extends ImageView {

    /**
     * Limits of the user's zoom, read as the x scale of mSuppMatrix on top of the fit, so 1 is the
     * fitted size and 2.5 the double-tap size.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.5f;
    private static final float MAX_SCALE = 4.0f;

    /** fits the drawable into the view, centred */
    private final Matrix mBaseMatrix = new Matrix();
    /** the user's zoom and moves on top of mBaseMatrix */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Base times supplementary matrix, overwritten by every getDrawMatrix call.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private float mLastX;
    private float mLastY;
    /**
     * URL of the latest setImageUri call; a result for any other URL is ignored.
     */
    private String mUri;
    private DataSource<CloseableReference<CloseableImage>> mDataSource;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The MATRIX scale type makes ImageView draw through setImageMatrix, which all zooming
        // here depends on.
        super.setScaleType(ScaleType.MATRIX);
        setBackgroundColor(getResources().getColor(R.color.photo_view_bg));
        setContentDescription(getResources().getString(R.string.photo_view_loading));

        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Only scales while there is room: at 4x only shrinking passes, at 1x only
                // growing. E.g. scale 3.5 with factor 1.5 would give 5.25, clamped to 4, so
                // applied is 4 / 3.5, about 1.14.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                    float applied = target / scale;
                    mSuppMatrix.postScale(applied, applied, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap timeout, so a double tap does not also click.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Below 2.5x zooms to 2.5x at the tapped point; at or above it goes back to fit,
                // e.g. 3x returns to 1x.
                float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
                setScale(target, e.getX(), e.getY());
                return true;
            }
        });
    }

    /**
     * Loads the picture at the URL; a later call replaces a load still running.
     */
    public void setImageUri(String url) {
        // Stored before the checks, so even a null URL makes a late result from an earlier request
        // fail the check in the callback.
        mUri = url;
        if (mDataSource != null) {
            mDataSource.close();
            mDataSource = null;
        }
        if (url == null || !Fresco.hasBeenInitialized()) {
            return;
        }
        final String requested = url;
        ImageRequest request = ImageRequest.fromUri(Uri.parse(url));
        // Callbacks run on the UI thread through the immediate executor, so the view may be
        // changed in them.
        mDataSource = Fresco.getImagePipeline().fetchDecodedImage(request, getContext());
        mDataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (bitmap == null || !requested.equals(mUri)) {
                    return;
                }
                // the pipeline recycles its bitmap after this call, so a copy is kept
                Bitmap copy = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
                // Through setImageDrawable this refits the picture and clears any zoom.
                setImageBitmap(copy);
                // Replaces the loading text once the picture is in.
                setContentDescription(requested);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // keeps the empty background; the pager still shows the page
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    public float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        // Pans don't change this value, and the fit scale of mBaseMatrix is left out, so 1 means
        // fitted.
        return values[Matrix.MSCALE_X];
    }

    public void setScale(float scale, float focusX, float focusY) {
        // Clamps to 1..4 and scales by the ratio to the current value, e.g. from 1 to 2.5 it
        // post-scales by 2.5 about the focus point.
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        float applied = scale / getScale();
        mSuppMatrix.postScale(applied, applied, focusX, focusY);
        applyMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Any size change refits the image and drops the user's zoom.
        if (changed) {
            resetMatrix();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event; the switch below then does the dragging itself.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mLastX;
                float dy = event.getY() - mLastY;
                mLastX = event.getX();
                mLastY = event.getY();
                // One-finger drags move only a zoomed image and not during a pinch; applyMatrix
                // then stops the move at the edges.
                if (!mScaleDetector.isInProgress() && getScale() > MIN_SCALE && event.getPointerCount() == 1) {
                    mSuppMatrix.postTranslate(dx, dy);
                    applyMatrix();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger left on the screen carries on the drag from where it is
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(remaining);
                mLastY = event.getY(remaining);
                break;
        }
        // Consumes every event so the detectors get the rest of the gesture.
        return true;
    }

    /**
     * True while the zoomed image can still move in that direction (direction < 0: towards its
     * left edge, > 0: towards its right edge).
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        // At fit size there is nothing to move, so a scrolling parent that asks may take the
        // swipe.
        if (getScale() <= MIN_SCALE) {
            return false;
        }
        RectF rect = getDisplayRect();
        if (rect == null) {
            return false;
        }
        if (direction < 0) {
            // Half a pixel of slack keeps rounding from reporting room at an edge applyMatrix has
            // already aligned.
            return rect.left < -0.5f;
        }
        return rect.right > getWidth() + 0.5f;
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        // Without a sized drawable there is no rectangle, and callers skip clamping and scroll
        // checks.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return null;
        }
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(mDisplayRect);
        return mDisplayRect;
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // postConcat applies the base fit first and the user's matrix after, so focus points and
        // drags are in view coordinates.
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    private void resetMatrix() {
        if (mSuppMatrix == null) {
            // called from ImageView's constructor, before this class's fields exist
            return;
        }
        mSuppMatrix.reset();
        updateBaseMatrix();
        applyMatrix();
    }

    private void updateBaseMatrix() {
        mBaseMatrix.reset();
        Drawable d = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d == null || viewWidth <= 0 || viewHeight <= 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        // CENTER keeps the aspect ratio and centres: a 1000x500 picture in a 500x800 area scales
        // by 0.5 to 500x250 and sits 275 px down.
        mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
    }

    /**
     * Keeps the image over the view (centred where it is smaller) and draws it.
     */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0;
            float dy = 0;
            int width = getWidth();
            int height = getHeight();
            // Narrower than the view: centre it, e.g. width 300 at left 10 in a 500 view gives dx
            // = 100 - 10 = 90. Wider: close a gap at the left or right edge.
            if (rect.width() <= width) {
                dx = (width - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < width) {
                dx = width - rect.right;
            }
            if (rect.height() <= height) {
                dy = (height - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < height) {
                dy = height - rect.bottom;
            }
            mSuppMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(getDrawMatrix());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a pending load from landing on a view no longer in a window.
        if (mDataSource != null) {
            mDataSource.close();
            mDataSource = null;
        }
    }
}
