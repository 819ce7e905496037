/*
 * Draws a Fresco image through a ZoomableController's matrix and feeds touch events to a pinch
 * detector and an optional tap detector. A pinch calls the controller's scaleBy, which changes the
 * matrix and invalidates this view; onDraw then applies that matrix.
 */
package com.tinnhanh247.widget.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

/** A Fresco drawee view drawn through its controller's zoom transform; a pinch scales it. */
public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy> {

    private final ZoomableController zoomableController = new ZoomableController(this);
    private final ScaleGestureDetector scaleDetector;
    private GestureDetector tapDetector;

    public ZoomableDraweeView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomableController.scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public ZoomableController getZoomableController() {
        return zoomableController;
    }

    /** Double taps and other gestures on the view go to this listener. */
    public void setTapListener(GestureDetector.SimpleOnGestureListener listener) {
        tapDetector = new GestureDetector(getContext(), listener);
        // The same listener also receives the double-tap callbacks.
        tapDetector.setOnDoubleTapListener(listener);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring around the concat keeps the zoom matrix from applying to anything
        // drawn after this view's content.
        int saveCount = canvas.save();
        canvas.concat(zoomableController.getTransform());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // No tap detector exists until setTapListener is called.
        if (tapDetector != null) {
            tapDetector.onTouchEvent(event);
        }
        // Always consumes the event, so this view keeps receiving the rest of each gesture.
        return true;
    }
}
