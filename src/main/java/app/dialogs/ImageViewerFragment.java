/*
 * Shows a list of image URLs as a full-screen dialog with a swipeable pager of zoomable images.
 * newInstance packs the URL list and a start index into the arguments. onCreateView then inflates
 * the layout, and setupViewPager reads those arguments back, attaches the inner adapter that
 * builds one Fresco-backed zoomable view per page, wires the close control and jumps to the start
 * page. onCreate sets the full-screen theme before the dialog exists, and onStart stretches the
 * shown window to the whole screen.
 */
package app.dialogs;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.R;

import com.tinnhanh247.widget.zoomable.ZoomableController;
import com.tinnhanh247.widget.zoomable.ZoomableDraweeView;

import java.util.ArrayList;

public class ImageViewerFragment extends DialogFragment {
    /**
     * Filled from the arguments in setupViewPager. The adapter reads this field for its page count
     * and for each page's image, so it must be set before the adapter is attached.
     */
    private ArrayList<String> imageUrls;

    public ImageViewerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the dialog is made, so the dialog takes the full-screen theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Clears the window background so only the inflated layout's own background shows.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View view = inflater.inflate(R.layout.fragment_view_image, container, false);
        setupViewPager(view);
        return view;
    }

    private void setupViewPager(View view){
        // Without arguments or a URL list, the layout comes back with no adapter and no close
        // listener.
        if (getArguments() == null)
            return;
        imageUrls = getArguments().getStringArrayList("url");
        int index = getArguments().getInt("index");
        if (imageUrls == null)
            return;

        ViewPager vp = view.findViewById(R.id.vp);
        vp.setAdapter(new ImagePagerAdapter());

        view.findViewById(R.id.flClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Only indices 1 to size-1 move the pager, since 0 is already the first page. Out-of-range
        // values are ignored: with three URLs, index 5 leaves the first image showing.
        if (index > 0 && index < imageUrls.size())
            vp.setCurrentItem(index);
    }

    /**
     * Stores the URL list and start index under the keys "url" and "index", which setupViewPager
     * reads back.
     */
    public static ImageViewerFragment newInstance(ArrayList<String> url, int index){
        ImageViewerFragment fragment = new ImageViewerFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("url", url);
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Window window = getDialog().getWindow();

        if (window == null) {
            return;
        }

        // Sized once the window exists, so the dialog fills the screen in both directions.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Builds pages on demand. Each page's key object is its own view, which is added to and
     * removed from the pager container.
     */
    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so identity is the match.
            return view == o;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            final ZoomableDraweeView view = new ZoomableDraweeView(container.getContext());
            // Fresco loads the image at this position's URL, and the hierarchy fits it within the
            // view without cropping.
            view.setController(Fresco.newDraweeControllerBuilder().setUri(imageUrls.get(position)).build());

            view.setHierarchy(new GenericDraweeHierarchyBuilder(container.getResources()).setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build());

            final ZoomableController controller = view.getZoomableController();
            // Double tap toggles between 2x zoom and the original scale
            final GestureDetector.SimpleOnGestureListener tapListener = new GestureDetector.SimpleOnGestureListener() {
                private final PointF downViewPoint = new PointF();
                private final PointF downImagePoint = new PointF();

                @Override
                public boolean onDoubleTapEvent(final MotionEvent e) {
                    final PointF upViewPoint = new PointF(e.getX(), e.getY());
                    final PointF upImagePoint = controller.mapToImage(upViewPoint);
                    switch (e.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downViewPoint.set(upViewPoint);
                            downImagePoint.set(upImagePoint);
                            break;
                        case MotionEvent.ACTION_UP:
                            // At scale 1.0 the check 1.0 < 1.5 zooms to 2; at scale 2.0 the same
                            // tap zooms back to 1.
                            if (controller.getScale() < 1.5f)
                                controller.zoomToPoint(2, upImagePoint, upViewPoint, 7, 300L, null);
                            else
                                controller.zoomToPoint(1, upImagePoint, upViewPoint, 7, 300L, null);
                            break;
                    }
                    return true;
                }
            };
            view.setTapListener(tapListener);
            // The page view fills the whole pager page.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            container.removeView((View)obj);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Backs up STYLE_NO_TITLE by dropping the title feature from the window itself.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
