/*
 * Frame layout that lets a SwipeDismissTouchListener see each touch before the children do, and
 * takes over the gesture once that listener reports a swipe.
 */
package app.reader.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SwipeDismissLayout extends FrameLayout {

    private SwipeDismissTouchListener mSwipeListener;


    public SwipeDismissLayout(Context context) {
        super(context);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true steals the rest of the gesture from the child, which then gets
        // ACTION_CANCEL.
        if (mSwipeListener != null && mSwipeListener.onTouch(this, ev)){
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }


    public void setSwipeDismissTouchListener(SwipeDismissTouchListener listener){
        mSwipeListener = listener;
    }
}
