/*
 * Opens the image viewer dialog on a MainActivity under Robolectric and checks paging, double-tap
 * zoom and closing. The viewer gets three URLs and index 2; the test takes the visible page to be
 * the ViewPager child whose left edge equals the pager's scroll offset, sends it touch events, and
 * reads the zoom from its ZoomableController. The main looper is idled after showing the dialog,
 * after each double tap and after the close click, so queued UI work and animations finish before
 * the assertions.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.R;

import com.tinnhanh247.activites.MainActivity;
import com.tinnhanh247.widget.zoomable.ZoomableController;
import com.tinnhanh247.widget.zoomable.ZoomableDraweeView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerFragmentTest {

    /**
     * A down and an up 20 ms apart at the same point make one tap.
     */
    private static void tap(View view, long time, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Two taps in quick succession, then the zoom animation's time. */
    private static void doubleTap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        tap(view, now, x, y);
        // The second tap starts 100 ms after the first, inside the platform's double-tap window,
        // so the two taps are read as a double tap.
        tap(view, now + 100, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void opensAtTheGivenImageAndDoubleTapTogglesTwiceZoomAroundTheTap() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageViewerFragment viewer = ImageViewerFragment.newInstance(
                new ArrayList<>(Arrays.asList("http://localhost/a.png", "http://localhost/b.png", "http://localhost/c.png")), 2);
        viewer.show(activity.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = viewer.getDialog().getWindow().getDecorView();
        ViewPager pager = dialog.findViewById(R.id.vp);
        assertEquals(2, pager.getCurrentItem());

        ZoomableDraweeView page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Only the page on screen has its left edge at the scroll offset; the neighbouring
            // pages that the pager keeps lie a page width away.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = (ZoomableDraweeView) pager.getChildAt(i);
            }
        }
        assertNotNull(page);
        ZoomableController controller = page.getZoomableController();
        assertEquals(1f, controller.getScale(), 0.001f);

        doubleTap(page, 100, 120);
        assertEquals(2f, controller.getScale(), 0.001f);
        // The tapped image point stays under the finger.
        PointF underTap = controller.mapToImage(new PointF(100, 120));
        assertEquals(100f, underTap.x, 0.5f);
        assertEquals(120f, underTap.y, 0.5f);

        // A second double tap goes back to scale 1.
        doubleTap(page, 100, 120);
        assertEquals(1f, controller.getScale(), 0.001f);

        dialog.findViewById(R.id.flClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing removes the fragment: it has no dialog and is no longer added.
        assertNull(viewer.getDialog());
        assertFalse(viewer.isAdded());
    }
}
