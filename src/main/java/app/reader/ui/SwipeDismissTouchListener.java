/*
 * Lets the user drag a view sideways and then fling it or drag it away, after which the view's
 * height collapses and the dismissal is reported. onTouch follows a gesture from down to up. A
 * down starts velocity tracking only if the callback allows dismissal for the token. Mostly
 * horizontal moves past the touch slop mark a swipe and slide, tilt and fade the view. An up
 * either sends the view off screen and into animateRemoval or springs it back. The view width is
 * read lazily, and gesture state is cleared on up and on cancel.
 */
package app.reader.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

public class SwipeDismissTouchListener implements View.OnTouchListener {
    private long animationDuration;
    private SwipeDismissCallback callback;
    private float downX;
    private float downY;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    private boolean rotationEnabled = true;
    /**
     * Touch slop signed by swipe direction; subtracting it keeps the view from jumping by the slop
     * distance when the swipe is first recognized.
     */
    private int slopOffset;
    private boolean swiping;
    private int touchSlop;
    /**
     * Last horizontal drag distance; onTouch offsets each incoming event by it to account for the
     * view's own translation, and it is zeroed when the gesture ends.
     */
    private float totalDeltaX;
    /**
     * Starts at 1 so divisions by it are safe before layout; any value below 2 is treated as
     * unmeasured and reread from the view on the next touch.
     */
    private int viewWidth = 1;
    private VelocityTracker velocityTracker;
    private View view;
    private Object token;


    public SwipeDismissTouchListener(View view, Object token, SwipeDismissCallback callback) {
        ViewConfiguration configuration = ViewConfiguration.get(view.getContext());
        touchSlop = configuration.getScaledTouchSlop();
        // The fling floor is sixteen times the system minimum, so only fast flicks count as
        // flings; slower releases must pass the half-width drag rule instead.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        animationDuration = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.view = view;
        this.token = token;
        this.callback = callback;
    }

    // Collapses the view's height, then notifies the callback and restores the view.
    private void animateRemoval(final boolean dismiss) {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        final int originalHeight = view.getHeight();
        // Height animates from its current value down to 1 pixel; each update writes the height
        // into the layout params and reapplies them so the parent lays out again.
        ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(animationDuration);

        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                // The callback runs while the view is still collapsed; afterwards alpha,
                // translation, rotation and height are restored so the same view can be shown
                // again.
                callback.onDismiss(view, dismiss, token);
                view.setAlpha(1.0f);
                view.setTranslationX(0.0f);
                view.setRotation(0.0f);
                lp.height = originalHeight;
                view.setLayoutParams(lp);
            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.height = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                view.setLayoutParams(lp);
            }
        });

        animator.start();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        event.offsetLocation(totalDeltaX, 0.0f);

        if (viewWidth < 2) {
            viewWidth = view.getWidth();
        }

        MotionEvent cancelEvent;

        float deltaX;

        switch (event.getActionMasked()) {
            default:
                break;
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // If the callback refuses dismissal, no tracker is created and the following move
                // and up events are skipped.
                if (callback.canDismiss(token)) {
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (velocityTracker == null) {
                    break;
                }

                deltaX = event.getRawX() - downX;
                velocityTracker.addMovement(event);
                // Velocity is computed in pixels per second, the same unit as the fling limits
                // read from ViewConfiguration.
                velocityTracker.computeCurrentVelocity(1000);

                float velocityX = velocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(velocityTracker.getYVelocity());
                boolean dismiss = false;
                boolean dismissRight = false;

                // A drag past half the view width dismisses in the drag's direction; with width
                // 400, releasing at deltaX -250 dismisses left. Odd widths are halved with integer
                // division.
                if (Math.abs(deltaX) > ((float) (viewWidth / 2)) && swiping) {
                    dismiss = true;
                    dismissRight = deltaX > 0.0f;
                } else if (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity && absVelocityY < absVelocityX && swiping) {
                    dismiss = (velocityX < 0.0f) == (deltaX < 0.0f);
                    dismissRight = velocityTracker.getXVelocity() > 0.0f;
                }

                if (dismiss) {
                    final boolean removeRight = dismissRight;
                    // The view slides one full width out, tilts 45 degrees toward that side unless
                    // rotation is off, and fades; only when this ends does animateRemoval collapse
                    // its height.
                    view.animate().translationX(dismissRight ? (float) viewWidth : (float) (-viewWidth)).rotation(rotationEnabled ? dismissRight ? 45.0f : -45.0f : 0.0f).alpha(0.0f).setDuration(animationDuration).setListener(new AnimatorListenerAdapter() {
                        public void onAnimationEnd(Animator animation) {
                            animateRemoval(removeRight);
                        }
                    });
                } else if (swiping) {
                    // A swipe that did not qualify springs back to rest; a plain tap never moved
                    // the view, so nothing is animated.
                    view.animate().translationX(0.0f).rotation(0.0f).alpha(1.0f).setDuration(animationDuration).setListener(null);
                }

                // Gesture state is cleared so the next down starts fresh.
                velocityTracker.recycle();
                velocityTracker = null;
                totalDeltaX = 0.0f;
                downX = 0.0f;
                downY = 0.0f;
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker == null) {
                    break;
                }

                velocityTracker.addMovement(event);

                deltaX = event.getRawX() - downX;
                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(event.getRawY() - downY);

                // A swipe starts when horizontal travel exceeds the slop and vertical travel is
                // under half of it: with slop 16, moving 30 right and 10 down starts one, but 30
                // right and 20 down does not.
                if (absDeltaX > ((float) touchSlop) && absDeltaY < absDeltaX / 2.0f) {
                    swiping = true;
                    slopOffset = deltaX > 0.0f ? touchSlop : -touchSlop;
                    // Stops the parent from intercepting the rest of the gesture, then sends the
                    // view a cancel event, with the pointer index kept in the action's index bits,
                    // so it drops any press or click state.
                    view.getParent().requestDisallowInterceptTouchEvent(true);

                    cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (event.getActionIndex() << 8));
                    view.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }

                if (swiping) {
                    totalDeltaX = deltaX;
                    // Position, tilt and fade follow the drag: at deltaX equal to half the width,
                    // rotation is 22.5 degrees and alpha has reached 0.
                    view.setTranslationX(deltaX - ((float) slopOffset));
                    view.setRotation(rotationEnabled ? (deltaX * 45.0f) / ((float) viewWidth) : 0.0f);
                    view.setAlpha(Math.max(0.0f, Math.min(1.0f, 1.0f - ((absDeltaX * 2.0f) / ((float) viewWidth)))));
                    // Consuming the move also makes SwipeDismissLayout intercept the gesture.
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // On cancel the view springs back and state is cleared, but only when a tracker
                // exists.
                if (velocityTracker != null) {
                    view.animate().translationX(0.0f).rotation(0.0f).alpha(1.0f).setDuration(animationDuration).setListener(null);
                    velocityTracker.recycle();
                    velocityTracker = null;
                    totalDeltaX = 0.0f;
                    downX = 0.0f;
                    downY = 0.0f;
                    swiping = false;
                }
                break;
        }
        return false;
    }

    /**
     * canDismiss is asked on each down; onDismiss is called after the height collapse, with the
     * side the view left on.
     */
    public interface SwipeDismissCallback {
        boolean canDismiss(Object token);
        void onDismiss(View view, boolean dismissRight, Object token);
    }
}
