package com.tinnhanh247.widget.zoomable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.View;

/**
 * The zoom transform of a ZoomableDraweeView: image coordinates (the unzoomed view's) to view
 * coordinates, a scale and a translation kept within limits.
 */
public class ZoomableController {

    public static final int LIMIT_TRANSLATION_X = 1;
    public static final int LIMIT_TRANSLATION_Y = 2;
    public static final int LIMIT_SCALE = 4;

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final View view;
    private final Matrix transform = new Matrix();
    private ValueAnimator animator;

    ZoomableController(View view) {
        this.view = view;
    }

    Matrix getTransform() {
        return transform;
    }

    public float getScale() {
        float[] values = new float[9];
        transform.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** The image point under the given view point. */
    public PointF mapToImage(PointF viewPoint) {
        Matrix inverse = new Matrix();
        transform.invert(inverse);
        float[] point = {viewPoint.x, viewPoint.y};
        inverse.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    /** Scales by the factor around the view point, as a pinch does. */
    void scaleBy(float factor, float focusX, float focusY) {
        PointF viewPoint = new PointF(focusX, focusY);
        transform.set(target(getScale() * factor, mapToImage(viewPoint), viewPoint,
                LIMIT_TRANSLATION_X | LIMIT_TRANSLATION_Y | LIMIT_SCALE));
        view.invalidate();
    }

    /**
     * Animates to the scale that puts the image point under the view point, within the limits the
     * flags name, then runs onAnimationComplete if given.
     */
    public void zoomToPoint(float scale, PointF imagePoint, PointF viewPoint, int limitFlags, long durationMs,
            Runnable onAnimationComplete) {
        final float[] from = new float[9];
        final float[] to = new float[9];
        transform.getValues(from);
        target(scale, imagePoint, viewPoint, limitFlags).getValues(to);
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMs);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            float[] values = new float[9];
            for (int i = 0; i < 9; i++) {
                values[i] = from[i] + (to[i] - from[i]) * fraction;
            }
            transform.setValues(values);
            view.invalidate();
        });
        if (onAnimationComplete != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onAnimationComplete.run();
                }
            });
        }
        animator.start();
    }

    private Matrix target(float scale, PointF imagePoint, PointF viewPoint, int limitFlags) {
        if ((limitFlags & LIMIT_SCALE) != 0) {
            scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        }
        float dx = viewPoint.x - imagePoint.x * scale;
        float dy = viewPoint.y - imagePoint.y * scale;
        if ((limitFlags & LIMIT_TRANSLATION_X) != 0) {
            dx = limit(dx, view.getWidth(), scale);
        }
        if ((limitFlags & LIMIT_TRANSLATION_Y) != 0) {
            dy = limit(dy, view.getHeight(), scale);
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        return matrix;
    }

    /** Keeps the zoomed image over the whole view, or centred where it is smaller. */
    private static float limit(float offset, int size, float scale) {
        float scaledSize = size * scale;
        if (scaledSize <= size) {
            return (size - scaledSize) / 2;
        }
        return Math.max(size - scaledSize, Math.min(0, offset));
    }
}
